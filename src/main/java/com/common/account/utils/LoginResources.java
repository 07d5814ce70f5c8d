/*
 * Looks up each resource by name through ResourceUtils.getIdentifier and the app context, so a
 * name such as "jh_code_sent" must exist as a resource of that type. It also turns Chinese text
 * into pinyin with one shared pinyin4j format, which the constructor sets once, for sorting and
 * indexing the area list.
 */
package com.common.account.utils;

import android.util.TypedValue;

import com.common.common.AppContext;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import resource.ResourceUtils;

/**
 * The login module's strings, text sizes and area list, read by name from the app's resources.
 */
public class LoginResources {

    private static final LoginResources instance = new LoginResources();
    private final HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

    private LoginResources() {
        // Lower case without tones, so "北京" gives "beijing".
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static LoginResources getInstance() {
        return instance;
    }

    public static void log(String msg) {
        LogUtil.log("COM-Login", msg);
    }

    public String getString(String name) {
        return AppContext.getContext().getString(ResourceUtils.getIdentifier("string", name));
    }

    /**
     * A text size in sp from the dimen resource of that name, such as jh_text_14 = 14sp.
     */
    public float getFloat(String name) {
        TypedValue value = new TypedValue();
        AppContext.getContext().getResources().getValue(ResourceUtils.getIdentifier("dimen", name), value, true);
        // complexToFloat returns the number in the dimension's own unit, 14 for 14sp and not
        // pixels, so callers must apply it with the SP unit.
        return TypedValue.complexToFloat(value.data);
    }

    public void showToast(String toast) {
        UserApp.showToast(toast);
    }

    /**
     * The area list in assets/login_area_code.json: objects with "zh", "en", "code" and "locale".
     * Null when it cannot be read.
     */
    public JSONArray getAreaArray() {
        // Reads the whole asset into memory; try-with-resources closes the stream.
        try (InputStream in = AppContext.getContext().getAssets().open("login_area_code.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            log("area list " + e);
            // Callers must handle the null.
            return null;
        }
    }

    /**
     * The text in toneless lower-case pinyin; characters that are not Chinese stay as they are.
     */
    public String getPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spells = null;
            try {
                // Returns null for a character that is not Chinese.
                spells = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                log("pinyin " + e);
            }
            // A character with several readings takes its first; null or empty keeps the character
            // as it is, so "中A" gives "zhongA".
            builder.append(spells == null || spells.length == 0 ? String.valueOf(c) : spells[0]);
        }
        return builder.toString();
    }

    /**
     * The upper-case first letter of the text's pinyin.
     */
    public String getFirstLetter(String text) {
        String pinyin = getPinyin(text);
        // Empty text gives ""; "北京" gives "B" and "+86" gives "+".
        return pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
    }
}
