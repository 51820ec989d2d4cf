/*
 * Converts a state name to its code by scanning a fixed list of name:code pairs on every call.
 */
package app.tiles;

/** Turns a US state's name, as a geocoder gives it, into its two-letter code. */
public final class StringNormalizer {
    private static final String STATES = "Alabama:AL,Alaska:AK,Arizona:AZ,Arkansas:AR,California:CA,Colorado:CO,Connecticut:CT,"
            + "Delaware:DE,District of Columbia:DC,Florida:FL,Georgia:GA,Hawaii:HI,Idaho:ID,Illinois:IL,Indiana:IN,Iowa:IA,"
            + "Kansas:KS,Kentucky:KY,Louisiana:LA,Maine:ME,Maryland:MD,Massachusetts:MA,Michigan:MI,Minnesota:MN,"
            + "Mississippi:MS,Missouri:MO,Montana:MT,Nebraska:NE,Nevada:NV,New Hampshire:NH,New Jersey:NJ,New Mexico:NM,"
            + "New York:NY,North Carolina:NC,North Dakota:ND,Ohio:OH,Oklahoma:OK,Oregon:OR,Pennsylvania:PA,Rhode Island:RI,"
            + "South Carolina:SC,South Dakota:SD,Tennessee:TN,Texas:TX,Utah:UT,Vermont:VT,Virginia:VA,Washington:WA,"
            + "West Virginia:WV,Wisconsin:WI,Wyoming:WY";

    /** The code of the state named (any case); a name it doesn't know, or a code, comes back as given. */
    public static String normalize(String state) {
        // The list is split again on each call, and the first name that equals the trimmed input,
        // ignoring case, wins; for example " new york " gives "NY".
        for (String pair : STATES.split(",")) {
            String[] nameCode = pair.split(":");
            if (nameCode[0].equalsIgnoreCase(state.trim())) return nameCode[1];
        }
        // With no match the input comes back untrimmed, so a code such as "TX" is returned
        // unchanged; a null input throws at trim.
        return state;
    }
}
