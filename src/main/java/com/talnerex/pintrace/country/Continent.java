/*
 * Holds a fixed table of two-letter country codes and names, grouped into seven continent lists
 * that are filled once, when the class is first loaded. A static initializer fills each continent
 * with Country entries through put, then copies all seven into a combined "all" instance with
 * putAll. Callers read through the static accessors: getAll and getCountry work on the combined
 * list, getAllContinents returns the seven separate groups, and getCountriesCount sums their
 * sizes. Each instance also works as a plain growable list of countries, built with put and
 * putAll.
 */
package com.talnerex.pintrace.country;

import java.util.ArrayList;
import java.util.List;

public class Continent {

    /**
     * Africa is created in its own declaration, so it already exists when the static block below
     * runs; the other six continents are created inside the block, each just before its entries
     * are added.
     */
    private static Continent africa = new Continent("Africa");
    private static Continent asia;
    private static Continent europe;
    private static Continent northAmerica;
    private static Continent southAmerica;
    private static Continent oceania;
    private static Continent antarctica;
    /**
     * Combined continent holding the entries of all seven others; it is filled only at the end of
     * the static block.
     */
    private static Continent all;


    static {

        // Entries keep insertion order, so the order of these calls is the order getCountries
        // iterates in and decides which entry getCountry finds first.
        africa.put("AO", "Angola");
        africa.put("BF", "Burkina Faso");
        africa.put("BI", "Burundi");
        africa.put("BJ", "Benin");
        africa.put("BW", "Botswana");
        africa.put("CD", "Congo DRC");
        africa.put("CF", "Central African Republic");
        africa.put("CG", "Congo");
        africa.put("CI", "Cote d'Ivoire");
        africa.put("CM", "Cameroon");
        africa.put("CV", "Cape Verde");
        africa.put("DJ", "Djibouti");
        africa.put("DZ", "Algeria");
        africa.put("EG", "Egypt");
        africa.put("EH", "Western Sahara");
        africa.put("ER", "Eritrea");
        africa.put("ET", "Ethiopia");
        africa.put("GA", "Gabon");
        africa.put("GH", "Ghana");
        africa.put("GM", "The Gambia");
        africa.put("GN", "Guinea");
        africa.put("GQ", "Equatorial Guinea");
        africa.put("GW", "Guinea-Bissau");
        africa.put("SZ", "Swaziland");
        africa.put("TD", "Chad");
        africa.put("TG", "Togo");
        africa.put("TN", "Tunisia");
        africa.put("TZ", "Tanzania");
        africa.put("UG", "Uganda");
        africa.put("YT", "Mayotte");
        africa.put("ZA", "South Africa");
        africa.put("ZM", "Zambia");
        africa.put("ZW", "Zimbabwe");
        africa.put("KE", "Kenya");
        africa.put("KM", "Comoros");
        africa.put("LR", "Liberia");
        africa.put("LS", "Lesotho");
        africa.put("LY", "Libya");
        africa.put("MA", "Morocco");
        africa.put("MG", "Madagascar");
        africa.put("ML", "Mali");
        africa.put("MR", "Mauritania");
        africa.put("MU", "Mauritius");
        africa.put("MW", "Malawi");
        africa.put("MZ", "Mozambique");
        africa.put("NA", "Namibia");
        africa.put("NE", "Niger");
        africa.put("NG", "Nigeria");
        africa.put("RE", "Reunion");
        africa.put("RW", "Rwanda");
        africa.put("SC", "Seychelles");
        africa.put("SD", "Sudan");
        africa.put("SH", "St. Helena");
        africa.put("SL", "Sierra Leone");
        africa.put("SN", "Senegal");
        africa.put("SO", "Somalia");
        africa.put("ST", "Sao Tome & Principe");


        // Asia is created here rather than in its declaration, so it must not be used earlier in
        // this block, where it is still null.
        asia = new Continent("Asia");
        asia.put("AE", "United Arab Emirates");
        asia.put("AF", "Afghanistan");
        asia.put("AM", "Armenia");
        asia.put("AZ", "Azerbaijan");
        asia.put("BD", "Bangladesh");
        asia.put("BH", "Bahrain");
        asia.put("BN", "Brunei");
        asia.put("BT", "Bhutan");
        asia.put("CC", "Cocos Is.");
        asia.put("CN", "China");
        asia.put("CX", "Christmas I.");
        asia.put("CY", "Cyprus");
        asia.put("GE", "Georgia");
        asia.put("ID", "Indonesia");
        asia.put("IL", "Israel");
        asia.put("IN", "India");
        asia.put("SY", "Syria");
        asia.put("TH", "Thailand");
        asia.put("TJ", "Tajikistan");
        asia.put("TL", "Timor-Leste");
        asia.put("TM", "Turkmenistan");
        asia.put("TR", "Turkey");
        asia.put("UZ", "Uzbekistan");
        asia.put("VN", "Vietnam");
        asia.put("YE", "Yemen");
        asia.put("IO", "British Indian Ocean Territory");
        asia.put("IQ", "Iraq");
        asia.put("IR", "Iran");
        asia.put("JO", "Jordan");
        asia.put("JP", "Japan");
        asia.put("KG", "Kyrgyzstan");
        asia.put("KH", "Cambodia");
        asia.put("KP", "North Korea");
        asia.put("KR", "South Korea");
        asia.put("KW", "Kuwait");
        asia.put("KZ", "Kazakhstan");
        asia.put("LA", "Laos");
        asia.put("LB", "Lebanon");
        asia.put("LK", "Sri Lanka");
        asia.put("MM", "Myanmar");
        asia.put("MN", "Mongolia");
        asia.put("MV", "Maldives");
        asia.put("MY", "Malaysia");
        asia.put("NP", "Nepal");
        asia.put("OM", "Oman");
        asia.put("PH", "Philippines");
        asia.put("PK", "Pakistan");
        asia.put("PS", "Gaza Strip");
        asia.put("QA", "Qatar");
        asia.put("SA", "Saudi Arabia");
        asia.put("SG", "Singapore");


        // Europe follows the same pattern: create the instance, then add its entries one by one.
        europe = new Continent("Europe");
        europe.put("AD", "Andorra");
        europe.put("AL", "Albania");
        europe.put("AT", "Austria");
        europe.put("BA", "Bosnia & Herzegovina");
        europe.put("BE", "Belgium");
        europe.put("BG", "Bulgaria");
        europe.put("BY", "Belarus");
        europe.put("CH", "Switzerland");
        europe.put("CZ", "Czech Republic");
        europe.put("DE", "Germany");
        europe.put("DK", "Denmark");
        europe.put("EE", "Estonia");
        europe.put("ES", "Spain");
        europe.put("FI", "Finland");
        europe.put("FO", "Faroe Is.");
        europe.put("FR", "France");
        europe.put("GB", "United Kingdom");
        europe.put("GI", "Gibraltar");
        europe.put("GR", "Greece");
        europe.put("HR", "Croatia");
        europe.put("HU", "Hungary");
        europe.put("IE", "Ireland");
        europe.put("UA", "Ukraine");
        europe.put("IS", "Iceland");
        europe.put("IT", "Italy");
        europe.put("LI", "Liechtenstein");
        europe.put("LT", "Lithuania");
        europe.put("LU", "Luxembourg");
        europe.put("LV", "Latvia");
        europe.put("MC", "Monaco");
        europe.put("MD", "Moldova");
        europe.put("ME", "Montenegro");
        europe.put("MK", "Macedonia");
        europe.put("MT", "Malta");
        europe.put("NL", "Netherlands");
        europe.put("NO", "Norway");
        europe.put("PL", "Poland");
        europe.put("PT", "Portugal");
        europe.put("RO", "Romania");
        europe.put("RS", "Serbia");
        europe.put("RU", "Russia");
        europe.put("SE", "Sweden");
        europe.put("SI", "Slovenia");
        europe.put("SK", "Slovakia");
        europe.put("SM", "San Marino");


        // Each put creates a new Country object, so nothing is shared between continents at this
        // point.
        northAmerica = new Continent("North America");
        northAmerica.put("AG", "Antigua & Barbuda");
        northAmerica.put("AI", "Anguilla");
        northAmerica.put("AW", "Aruba");
        northAmerica.put("BB", "Barbados");
        northAmerica.put("BM", "Bermuda");
        northAmerica.put("BS", "The Bahamas");
        northAmerica.put("BZ", "Belize");
        northAmerica.put("CA", "Canada");
        northAmerica.put("CR", "Costa Rica");
        northAmerica.put("CU", "Cuba");
        northAmerica.put("DM", "Dominica");
        northAmerica.put("DO", "Dominican Republic");
        northAmerica.put("GD", "Grenada");
        northAmerica.put("GL", "Greenland");
        northAmerica.put("GP", "Guadeloupe");
        northAmerica.put("GT", "Guatemala");
        northAmerica.put("HN", "Honduras");
        northAmerica.put("HT", "Haiti");
        northAmerica.put("TC", "Turks & Caicos Is.");
        northAmerica.put("TT", "Trinidad & Tobago");
        northAmerica.put("US", "United States");
        northAmerica.put("VC", "St. Vincent & the Grenadines");
        northAmerica.put("VG", "British Virgin Is.");
        northAmerica.put("VI", "Virgin Is.");
        northAmerica.put("JM", "Jamaica");
        northAmerica.put("KN", "St. Kitts & Nevis");
        northAmerica.put("KY", "Cayman Is.");
        northAmerica.put("LC", "St. Lucia");
        northAmerica.put("MQ", "Martinique");
        northAmerica.put("MS", "Montserrat");
        northAmerica.put("MX", "Mexico");
        northAmerica.put("NI", "Nicaragua");
        northAmerica.put("PA", "Panama");
        northAmerica.put("PM", "St. Pierre & Miquelon");
        northAmerica.put("PR", "Puerto Rico");
        northAmerica.put("SV", "El Salvador");


        southAmerica = new Continent("South America");
        southAmerica.put("AR", "Argentina");
        southAmerica.put("BO", "Bolivia");
        southAmerica.put("BR", "Brazil");
        southAmerica.put("CL", "Chile");
        southAmerica.put("CO", "Colombia");
        southAmerica.put("EC", "Ecuador");
        southAmerica.put("FK", "Falkland Is.");
        southAmerica.put("GF", "French Guiana");
        southAmerica.put("GS", "South Georgia & the South Sandwich Is.");
        southAmerica.put("GY", "Guyana");
        southAmerica.put("UY", "Uruguay");
        southAmerica.put("VE", "Venezuela");
        southAmerica.put("PE", "Peru");
        southAmerica.put("PY", "Paraguay");
        southAmerica.put("SR", "Suriname");


        // Oceania is filled in the same way as the earlier continents.
        oceania = new Continent("Oceania");
        oceania.put("AS", "American Samoa");
        oceania.put("AU", "Australia");
        oceania.put("CK", "Cook Is.");
        oceania.put("FJ", "Fiji");
        oceania.put("FM", "Micronesia");
        oceania.put("GU", "Guam");
        oceania.put("TK", "Tokelau");
        oceania.put("TO", "Tonga");
        oceania.put("TV", "Tuvalu");
        oceania.put("UM", "Jarvis I.");
        oceania.put("VU", "Vanuatu");
        oceania.put("WF", "Wallis & Futuna");
        oceania.put("WS", "Samoa");
        oceania.put("KI", "Kiribati");
        oceania.put("MH", "Marshall Is.");
        oceania.put("MP", "Northern Mariana Is.");
        oceania.put("NC", "New Caledonia");
        oceania.put("NF", "Norfolk I.");
        oceania.put("NR", "Nauru");
        oceania.put("NU", "Niue");
        oceania.put("NZ", "New Zealand");
        oceania.put("PF", "French Polynesia");
        oceania.put("PG", "Papua New Guinea");
        oceania.put("PN", "Pitcairn Is.");
        oceania.put("PW", "Palau");
        oceania.put("SB", "Solomon Is.");


        // Antarctica is the smallest group, with four entries.
        antarctica = new Continent("Antarctica");
        antarctica.put("AQ", "Antarctica");
        antarctica.put("BV", "Bouvet I.");
        antarctica.put("HM", "Heard I. & McDonald Is.");
        antarctica.put("TF", "French Southern & Antarctic Lands");


        // Built last because putAll copies only what each continent holds at the time of the call.
        // Moving these lines above any of the fills would leave that continent's countries out of
        // the combined list. With the counts above, the combined list ends up with 57 + 51 + 45 +
        // 36 + 15 + 26 + 4 = 234 entries.
        all = new Continent("all");
        all.putAll(africa);
        all.putAll(asia);
        all.putAll(europe);
        all.putAll(northAmerica);
        all.putAll(southAmerica);
        all.putAll(oceania);
        all.putAll(antarctica);
    }

    /**
     * Backing list for this continent, in insertion order; getCountries hands out this same list
     * rather than a copy.
     */
    private List<Country> countries;

    /**
     * Label passed to the constructor, such as "Europe" or "all".
     */
    private String continent;

    /**
     * Starts with an empty list, so a new continent has size zero until put or putAll is called.
     */
    public Continent(String continent) {
        this.continent = continent;
        countries = new ArrayList<Country>();
    }

    /**
     * Appends a new entry without checking for an existing one; adding the same code twice leaves
     * two entries.
     */
    public void put(String code, String name) {
        countries.add(new Country(code, name));
    }

    /**
     * Returns the live backing list, so a caller that adds to or removes from it changes this
     * continent directly, including the shared static groups.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public int size() {
        return countries.size();
    }

    /**
     * Copies the other continent's current Country references into this list, so both lists then
     * point to the same Country objects. Entries added to the source later do not show up here,
     * because the copy is made only once.
     */
    public void putAll(Continent continent) {
        countries.addAll(continent.getCountries());
    }

    /**
     * Returns the shared combined instance, not a fresh copy, so any put on it is seen by later
     * calls and by getCountry.
     */
    public static Continent getAll() {
        return all;
    }

    /**
     * The local list named all hides the static field of the same name inside this method. A new
     * list of the seven groups is built on each call, with capacity 7 to match; the combined "all"
     * instance is not included.
     */
    public static List<Continent> getAllContinents() {
        List<Continent> all = new ArrayList<Continent>(7);
        all.add(africa);
        all.add(asia);
        all.add(europe);
        all.add(northAmerica);
        all.add(southAmerica);
        all.add(oceania);
        all.add(antarctica);
        return all;
    }

    /**
     * Linear scan over the combined list, returning the first entry whose code equals the
     * argument, or null if none matches. The comparison is case-sensitive, so "de" does not match
     * "DE". A null argument throws NullPointerException, because equals is called on the argument
     * itself.
     */
    public static Country getCountry(String countryCode) {
        for (Country country : getAll().getCountries()) {
            if (countryCode.equals(country.getCode())) return country;
        }
        return null;
    }

    /**
     * Adds up the seven group sizes instead of reading the combined list, giving 234 with the
     * table above. The result matches getAll().size() only while no entries are added to a group
     * or to the combined list after the static block has run, since putAll copied the groups only
     * once.
     */
    public static int getCountriesCount() {
        return africa.size() + asia.size() + europe.size() + northAmerica.size() + southAmerica.size() + oceania.size() + antarctica.size();
    }
}
