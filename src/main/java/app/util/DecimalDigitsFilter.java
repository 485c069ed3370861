package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsFilter implements InputFilter {
    public int decimalDigits;

    public DecimalDigitsFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    /**
     * 首位输入小数点时补 0，小数点后最多保留 decimalDigits 位
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null accepts the typed text as is, and returning "" rejects it. A leading "."
        // is turned into "0.".
        if(dest.length()==0&&source.equals(".")){
            return "0"+source;
        }
        String dValue = dest.toString();
        String[] splitArray = dValue.split("\\.");
        if(splitArray.length>1){
            String dotValue = splitArray[1];
            if(dotValue.length()==decimalDigits){
                // This blocks typing within the decimals once decimalDigits of them exist. With
                // two, for "1.23", inserting at index 2 or 4 gives 2 or 0, both below 3, so the
                // input is rejected. Inserting at index 1 gives 3 and is accepted.
                if(dest.length()-dstart<decimalDigits+1){
                    return "";
                }

            }
        }
        return null;
    }
}
