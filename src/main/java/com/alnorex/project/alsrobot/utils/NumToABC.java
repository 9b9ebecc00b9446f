package com.alnorex.project.alsrobot.utils;

/**
 * Maps between 0-based indices and uppercase letters by offsetting from 'A'.
 */
public class NumToABC {

    /**
     * int转A..
     * @param i int数字
     * @return 对应的字符
     */
    public static String nuMToABC(int i){
       // 65 is 'A', so 0 gives "A" and 2 gives "C". There is no range check.
       char c = (char)(i+65);
       return String.valueOf(c);
    }

    /**
     * A..转int
     * @param c char字符
     * @return 对应的数字
     */
    public static int ABCToNum(char c){
        // Inverse of nuMToABC: 'A' gives 0 and 'D' gives 3.
        return (int)c-65;
    }
}
