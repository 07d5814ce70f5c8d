package pinyin.format;

/**
 * 枚举拼音的音调类型, 例如"ni3", "ni", "ní". Tone style of the pinyin, for example "ni3"(with tone number), "ni"(without tone),
 * "ní"(with tone mark).
 */
public class ToneStyle {

    /**
     * Fixed shared instances; the protected constructor keeps other callers from adding styles
     * outside subclasses or this package.
     */
    public static final ToneStyle TONE_NUMBER = new ToneStyle("WITH_TONE_NUMBER");
    public static final ToneStyle NO_TONE = new ToneStyle("WITHOUT_TONE");
    public static final ToneStyle TONE_MARK = new ToneStyle("WITH_TONE_MARK");
    protected String label;

    protected ToneStyle(String value) {
        setLabel(value);
    }

    protected void setLabel(String value) {
        this.label = value;
    }
}
