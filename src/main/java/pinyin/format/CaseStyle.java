package pinyin.format;

/**
 * 枚举拼音的大小写风格, 例如"NI3"(大写), "ni3"(小写). Case style of the pinyin, for example "NI3"(upper case),
 * "ni3"(lower case).
 */
public class CaseStyle {

    /**
     * Fixed shared instances; only subclasses or this package can create others, and the label is
     * only stored.
     */
    public static final CaseStyle UPPER_CASE = new CaseStyle("UPPERCASE");
    public static final CaseStyle LOWER_CASE = new CaseStyle("LOWERCASE");
    protected String label;

    protected CaseStyle(String value) {
        setLabel(value);
    }

    protected void setLabel(String value) {
        this.label = value;
    }
}
