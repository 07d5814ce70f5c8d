package pinyin.format;

/**
 * Defines a simple way to provide parameters to convert Chinese to pinyin.
 */

public final class PinyinFormat {
    private ToneStyle toneStyle;
    private VCharStyle vStyle;
    private CaseStyle caseStyle;

    /**
     * A new format starts with the same values resetDefaults restores.
     */
    public PinyinFormat() {
        resetDefaults();
    }

    /**
     * 设置拼音的声调样式 Sets a user specified ToneStyle to indicate the tone style of the pinyin.
     *
     * @param toneStyle the {@link ToneStyle} to be set
     */
    public void setToneStyle(ToneStyle toneStyle) {
        // No null check; whatever is passed is returned as is by getToneStyle.
        this.toneStyle = toneStyle;
    }

    /**
     * Returns VCharStyle.U_AND_COLON until setVStyle is called.
     */
    public VCharStyle getVStyle() {
        return vStyle;
    }

    /**
     * 获取拼音的大小写样式 Gets the CaseStyle that indicates the case style of the pinyin.
     *
     * @return the case style; if the user didn't set the value, then returns the {@link CaseStyle#LOWER_CASE}
     */
    public CaseStyle getCaseStyle() {
        return caseStyle;
    }

    /**
     * 获取拼音的音调样式 Gets the ToneStyle that indicates the tone style of the pinyin.
     *
     * @return the tone style; if the user didn't specify a ToneStyle, then returns the
     * {@link ToneStyle#TONE_NUMBER}
     */
    public ToneStyle getToneStyle() {
        return toneStyle;
    }

    /**
     * Resets the PinyinFormat to its default values.
     * <p/>
     * The default tone style is {@link ToneStyle#TONE_NUMBER}. The default VChar style is {@link VCharStyle#U_AND_COLON}. The default case style is
     * {@link CaseStyle#LOWER_CASE}.
     *
     * @see ToneStyle
     * @see VCharStyle
     * @see CaseStyle
     */
    public void resetDefaults() {
        // Restores all three styles together; setters called earlier are discarded.
        vStyle = VCharStyle.U_AND_COLON;
        caseStyle = CaseStyle.LOWER_CASE;
        toneStyle = ToneStyle.TONE_NUMBER;
    }

    /**
     * Sets a user specified CaseStyle to indicate the case style of the pinyin.
     * <p/>
     * The default case style is {@link CaseStyle#LOWER_CASE};
     * <p/>
     * You may reset the PinyinFormat to its default values by calling {@link #resetDefaults()}.
     *
     * @param caseStyle the CaseStyle to be set
     * @see #setToneStyle(ToneStyle)
     */
    public void setCaseStyle(CaseStyle caseStyle) {
        this.caseStyle = caseStyle;
    }

    /**
     * Sets a user specified VCharStyle to indicate the VChar style of the pinyin. The default VChar style is {@link VCharStyle#U_AND_COLON}.
     * <p/>
     * You may reset the PinyinFormat to its default values by calling {@link #resetDefaults()}.
     *
     * @param vStyle the VCharStyle to be set
     * @see #setToneStyle(ToneStyle)
     * @see #setCaseStyle(CaseStyle)
     */
    public void setVStyle(VCharStyle vStyle) {
        this.vStyle = vStyle;
    }
}
