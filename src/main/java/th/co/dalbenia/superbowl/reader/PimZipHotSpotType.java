package th.co.dalbenia.superbowl.reader;

/**
 * The kind of a hot spot, from its JSON "type" value; each kind matches one of the hot spot's
 * field values (link, gallery, video, community, book, map). None for a missing or unknown type.
 */
public enum PimZipHotSpotType {
    None,
    Link,
    Gallery,
    Video,
    Community,
    Book,
    Map;

    /** Matches the type name in any letter case; anything else gives None. */
    public static PimZipHotSpotType fromString(String type) {
        if (type != null) {
            for (PimZipHotSpotType value : values()) {
                if (value.name().equalsIgnoreCase(type.trim())) {
                    return value;
                }
            }
        }
        return None;
    }
}
