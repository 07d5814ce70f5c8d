package pinyin.format;

/**
 * 枚举输出格式中拼音的"ü"的显示类型, 例如"lu:e4"(用"u:"字符输出), "lve4"(用"v"字符输出), "lüe4"(用"ü"字符输出). This enumeration provides
 * the VChar style that indicates how to output the "ü" in the pinyin, for example "lu:e4"(output "u:"), "lve4"(output "v"), "lüe4"(output "ü").
 */
public class VCharStyle {

    /**
     * Fixed shared instances for the three ways of writing "ü"; the label is only stored.
     */
    public static final VCharStyle U_AND_COLON = new VCharStyle("WITH_U_AND_COLON");
    public static final VCharStyle V = new VCharStyle("WITH_V");
    public static final VCharStyle U_UNICODE = new VCharStyle("WITH_U_UNICODE");
    protected String label;

    protected VCharStyle(String value) {
        setLabel(value);
    }

    protected void setLabel(String value) {
        this.label = value;
    }
}
