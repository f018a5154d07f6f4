/*
 * Maps a fixed set of five codes to their replacements and leaves any other code unchanged.
 */
package com.almevia.plugin.tygm.util;

/**
 * 将 OP_ 形式的交易码转换为 T 形式的交易码
 */
public class ChangeOpeTypeUtil {
    public static String changeOpeType(String opeType){
        // Null and empty input both give an empty string, never null.
        if(opeType == null|| "".equals(opeType)){return "";}

        // The checks run in sequence, but no output equals a later key, so at most one applies.
        // For example, "OP_07" becomes "T01105", and "T01107" passes through as is.
        if("OP_01".equals(opeType)){
            opeType="T01101";
        }
        if("OP_02".equals(opeType)){
            opeType="T01102";
        }
        if("OP_07".equals(opeType)){
            opeType="T01105";
        }
        if("OP_17".equals(opeType)){
            opeType="T01207";
        }
        if("OP_14".equals(opeType)){
            opeType="T01302";
        }
        return  opeType;
    }

}
