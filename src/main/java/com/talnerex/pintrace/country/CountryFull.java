package com.talnerex.pintrace.country;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * A country with a point to show it on a map, for each code that Continent lists. The points are
 * the latlng figures of the world-countries data package (ODbL).
 */
public class CountryFull extends Country {

    private static Map<String, CountryFull> countries = new HashMap<String, CountryFull>();

    static {

        // Same codes and order as Continent; the names come from there.
        put("AO", -12.5, 18.5);
        put("BF", 13.0, -2.0);
        put("BI", -3.5, 30.0);
        put("BJ", 9.5, 2.25);
        put("BW", -22.0, 24.0);
        put("CD", 0.0, 25.0);
        put("CF", 7.0, 21.0);
        put("CG", -1.0, 15.0);
        put("CI", 8.0, -5.0);
        put("CM", 6.0, 12.0);
        put("CV", 16.0, -24.0);
        put("DJ", 11.5, 43.0);
        put("DZ", 28.0, 3.0);
        put("EG", 27.0, 30.0);
        put("EH", 24.5, -13.0);
        put("ER", 15.0, 39.0);
        put("ET", 8.0, 38.0);
        put("GA", -1.0, 11.75);
        put("GH", 8.0, -2.0);
        put("GM", 13.46666666, -16.56666666);
        put("GN", 11.0, -10.0);
        put("GQ", 2.0, 10.0);
        put("GW", 12.0, -15.0);
        put("SZ", -26.5, 31.5);
        put("TD", 15.0, 19.0);
        put("TG", 8.0, 1.16666666);
        put("TN", 34.0, 9.0);
        put("TZ", -6.0, 35.0);
        put("UG", 1.0, 32.0);
        put("YT", -12.83333333, 45.16666666);
        put("ZA", -29.0, 24.0);
        put("ZM", -15.0, 30.0);
        put("ZW", -20.0, 30.0);
        put("KE", 1.0, 38.0);
        put("KM", -12.16666666, 44.25);
        put("LR", 6.5, -9.5);
        put("LS", -29.5, 28.5);
        put("LY", 25.0, 17.0);
        put("MA", 32.0, -5.0);
        put("MG", -20.0, 47.0);
        put("ML", 17.0, -4.0);
        put("MR", 20.0, -12.0);
        put("MU", -20.28333333, 57.55);
        put("MW", -13.5, 34.0);
        put("MZ", -18.25, 35.0);
        put("NA", -22.0, 17.0);
        put("NE", 16.0, 8.0);
        put("NG", 10.0, 8.0);
        put("RE", -21.15, 55.5);
        put("RW", -2.0, 30.0);
        put("SC", -4.58333333, 55.66666666);
        put("SD", 15.0, 30.0);
        put("SH", -15.95, -5.72);
        put("SL", 8.5, -11.5);
        put("SN", 14.0, -14.0);
        put("SO", 10.0, 49.0);
        put("ST", 1.0, 7.0);
        put("AE", 24.0, 54.0);
        put("AF", 33.0, 65.0);
        put("AM", 40.0, 45.0);
        put("AZ", 40.5, 47.5);
        put("BD", 24.0, 90.0);
        put("BH", 26.0, 50.55);
        put("BN", 4.5, 114.66666666);
        put("BT", 27.5, 90.5);
        put("CC", -12.5, 96.83333333);
        put("CN", 35.0, 105.0);
        put("CX", -10.5, 105.66666666);
        put("CY", 35.0, 33.0);
        put("GE", 42.0, 43.5);
        put("ID", -5.0, 120.0);
        put("IL", 31.47, 35.13);
        put("IN", 20.0, 77.0);
        put("SY", 35.0, 38.0);
        put("TH", 15.0, 100.0);
        put("TJ", 39.0, 71.0);
        put("TL", -8.83333333, 125.91666666);
        put("TM", 40.0, 60.0);
        put("TR", 39.0, 35.0);
        put("UZ", 41.0, 64.0);
        put("VN", 16.16666666, 107.83333333);
        put("YE", 15.0, 48.0);
        put("IO", -6.0, 71.5);
        put("IQ", 33.0, 44.0);
        put("IR", 32.0, 53.0);
        put("JO", 31.0, 36.0);
        put("JP", 36.0, 138.0);
        put("KG", 41.0, 75.0);
        put("KH", 13.0, 105.0);
        put("KP", 40.0, 127.0);
        put("KR", 37.0, 127.5);
        put("KW", 29.5, 45.75);
        put("KZ", 48.0, 68.0);
        put("LA", 18.0, 105.0);
        put("LB", 33.83333333, 35.83333333);
        put("LK", 7.0, 81.0);
        put("MM", 22.0, 98.0);
        put("MN", 46.0, 105.0);
        put("MV", 3.25, 73.0);
        put("MY", 2.5, 112.5);
        put("NP", 28.0, 84.0);
        put("OM", 21.0, 57.0);
        put("PH", 13.0, 122.0);
        put("PK", 30.0, 70.0);
        put("PS", 31.9, 35.2);
        put("QA", 25.5, 51.25);
        put("SA", 25.0, 45.0);
        put("SG", 1.36666666, 103.8);
        put("AD", 42.5, 1.5);
        put("AL", 41.0, 20.0);
        put("AT", 47.33333333, 13.33333333);
        put("BA", 44.0, 18.0);
        put("BE", 50.83333333, 4.0);
        put("BG", 43.0, 25.0);
        put("BY", 53.0, 28.0);
        put("CH", 47.0, 8.0);
        put("CZ", 49.75, 15.5);
        put("DE", 51.0, 9.0);
        put("DK", 56.0, 10.0);
        put("EE", 59.0, 26.0);
        put("ES", 40.0, -4.0);
        put("FI", 64.0, 26.0);
        put("FO", 62.0, -7.0);
        put("FR", 46.0, 2.0);
        put("GB", 54.0, -2.0);
        put("GI", 36.13333333, -5.35);
        put("GR", 39.0, 22.0);
        put("HR", 45.16666666, 15.5);
        put("HU", 47.0, 20.0);
        put("IE", 53.0, -8.0);
        put("UA", 49.0, 32.0);
        put("IS", 65.0, -18.0);
        put("IT", 42.83333333, 12.83333333);
        put("LI", 47.26666666, 9.53333333);
        put("LT", 56.0, 24.0);
        put("LU", 49.75, 6.16666666);
        put("LV", 57.0, 25.0);
        put("MC", 43.73333333, 7.4);
        put("MD", 47.0, 29.0);
        put("ME", 42.5, 19.3);
        put("MK", 41.83333333, 22.0);
        put("MT", 35.83333333, 14.58333333);
        put("NL", 52.5, 5.75);
        put("NO", 62.0, 10.0);
        put("PL", 52.0, 20.0);
        put("PT", 39.5, -8.0);
        put("RO", 46.0, 25.0);
        put("RS", 44.0, 21.0);
        put("RU", 60.0, 100.0);
        put("SE", 62.0, 15.0);
        put("SI", 46.11666666, 14.81666666);
        put("SK", 48.66666666, 19.5);
        put("SM", 43.76666666, 12.41666666);
        put("AG", 17.05, -61.8);
        put("AI", 18.25, -63.16666666);
        put("AW", 12.5, -69.96666666);
        put("BB", 13.16666666, -59.53333333);
        put("BM", 32.33333333, -64.75);
        put("BS", 24.25, -76.0);
        put("BZ", 17.25, -88.75);
        put("CA", 60.0, -95.0);
        put("CR", 10.0, -84.0);
        put("CU", 21.5, -80.0);
        put("DM", 15.41666666, -61.33333333);
        put("DO", 19.0, -70.66666666);
        put("GD", 12.11666666, -61.66666666);
        put("GL", 72.0, -40.0);
        put("GP", 16.25, -61.583333);
        put("GT", 15.5, -90.25);
        put("HN", 15.0, -86.5);
        put("HT", 19.0, -72.41666666);
        put("TC", 21.75, -71.58333333);
        put("TT", 11.0, -61.0);
        put("US", 38.0, -97.0);
        put("VC", 13.25, -61.2);
        put("VG", 18.431383, -64.62305);
        put("VI", 18.35, -64.933333);
        put("JM", 18.25, -77.5);
        put("KN", 17.33333333, -62.75);
        put("KY", 19.5, -80.5);
        put("LC", 13.88333333, -60.96666666);
        put("MQ", 14.666667, -61.0);
        put("MS", 16.75, -62.2);
        put("MX", 23.0, -102.0);
        put("NI", 13.0, -85.0);
        put("PA", 9.0, -80.0);
        put("PM", 46.83333333, -56.33333333);
        put("PR", 18.25, -66.5);
        put("SV", 13.83333333, -88.91666666);
        put("AR", -34.0, -64.0);
        put("BO", -17.0, -65.0);
        put("BR", -10.0, -55.0);
        put("CL", -30.0, -71.0);
        put("CO", 4.0, -72.0);
        put("EC", -2.0, -77.5);
        put("FK", -51.75, -59.0);
        put("GF", 4.0, -53.0);
        put("GS", -54.5, -37.0);
        put("GY", 5.0, -59.0);
        put("UY", -33.0, -56.0);
        put("VE", 8.0, -66.0);
        put("PE", -10.0, -76.0);
        put("PY", -23.0, -58.0);
        put("SR", 4.0, -56.0);
        put("AS", -14.33333333, -170.0);
        put("AU", -27.0, 133.0);
        put("CK", -21.23333333, -159.76666666);
        put("FJ", -18.0, 175.0);
        put("FM", 6.91666666, 158.25);
        put("GU", 13.46666666, 144.78333333);
        put("TK", -9.0, -172.0);
        put("TO", -20.0, -175.0);
        put("TV", -8.0, 178.0);
        put("UM", 19.3, 166.633333);
        put("VU", -16.0, 167.0);
        put("WF", -13.3, -176.2);
        put("WS", -13.58333333, -172.33333333);
        put("KI", 1.41666666, 173.0);
        put("MH", 9.0, 168.0);
        put("MP", 15.2, 145.75);
        put("NC", -21.5, 165.5);
        put("NF", -29.03333333, 167.95);
        put("NR", -0.53333333, 166.91666666);
        put("NU", -19.03333333, -169.86666666);
        put("NZ", -41.0, 174.0);
        put("PF", -15.0, -140.0);
        put("PG", -6.0, 147.0);
        put("PN", -25.06666666, -130.1);
        put("PW", 7.5, 134.5);
        put("SB", -8.0, 159.0);
        put("AQ", -90.0, 0.0);
        put("BV", -54.43333333, 3.4);
        put("HM", -53.1, 72.51666666);
        put("TF", -49.25, 69.167);
    }

    private LatLng latLng;

    public CountryFull(String code, String name, LatLng latLng) {
        super(code, name);
        this.latLng = latLng;
    }

    private static void put(String code, double latitude, double longitude) {
        countries.put(code, new CountryFull(code, Continent.getCountry(code).getName(), new LatLng(latitude, longitude)));
    }

    /**
     * Returns the live map, keyed by country code.
     */
    public static Map<String, CountryFull> allCountries() {
        return countries;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
