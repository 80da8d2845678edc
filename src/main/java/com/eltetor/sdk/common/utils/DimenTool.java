/*
 * Desktop helper run through main that reads the base values/dimens.xml under a fixed module path
 * and writes scaled copies for smallest-width resource folders. Each line containing </dimen> is
 * split into opening tag, integer value and a two-letter unit with closing tag. The value is
 * multiplied by 0.5, 0.6, 0.75 and 0.9 for sw320, sw480, sw600 and sw720, while sw800 and sw820
 * keep the line unchanged. Every other line is copied to all six outputs as is. The results go to
 * stdout for every folder except sw820, then writeFile stores them.
 */
package com.eltetor.sdk.common.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DimenTool {

    static final String modulename = "C:\\Users\\admin\\Desktop\\RadiumSDK_Android\\RadiumSdk";

    public static void gen() {

        System.out.println("生成不同分辨率：");

        File file = new File(modulename + "/src/main/res/values/dimens.xml");
        BufferedReader br = null;

        StringBuilder result320 = new StringBuilder();
        StringBuilder result480 = new StringBuilder();
        StringBuilder result600 = new StringBuilder();
        StringBuilder result720 = new StringBuilder();
        StringBuilder result800 = new StringBuilder();
        StringBuilder result820 = new StringBuilder();


        try {
            br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                // 处理每一行数据
                // 取出<dimen ...*</dimen>中的数字

                if (line.contains("</dimen>")) {

                    // Everything up to and including the first '>', the opening tag with its name
                    // attribute.
                    String prefix = line.substring(0, line.indexOf(">") + 1);     //<dimen name="dp_views_width_margins_1">
                    // Starts two characters before the last '<', which assumes a two-letter unit:
                    // for <dimen name="a">12dp</dimen> the suffix is "dp</dimen>".
                    String suffix = line.substring(line.lastIndexOf("<") - 2);      //dp</dimen>
                    // Takes the text between the first '>' and the unit, giving 12 for the example
                    // above. A decimal such as 1.5dp throws NumberFormatException, which the
                    // IOException handler does not catch, so the run stops there.
                    int number = Integer.valueOf(line.substring(line.indexOf(">") + 1, line.indexOf("</dimen>") - 2));

                    result320.append(prefix);
                    result480.append(prefix);
                    result600.append(prefix);
                    result720.append(prefix);


                    // Math.round returns a long, so it is cast back to int. With 12 the four
                    // scaled folders get 6, 7 (from 7.2), 9 and 11 (from 10.8).
                    result320.append((int) Math.round(0.5 * number));
                    result320.append(suffix).append("\n");

                    result480.append((int) Math.round(0.6 * number));
                    result480.append(suffix).append("\n");

                    result600.append((int) Math.round(0.75 * number));
                    result600.append(suffix).append("\n");

                    result720.append((int) Math.round(0.9 * number));
                    result720.append(suffix).append("\n");

                    // The two widest folders reuse the original line, so their values equal the
                    // base file.
                    result800.append(line).append("\n");
                    result820.append(line).append("\n");

                } else {
                    // XML declaration, resources tags and comments are copied unchanged so each
                    // output stays a valid resource file.
                    result320.append(line).append("\n");
                    result480.append(line).append("\n");
                    result600.append(line).append("\n");
                    result720.append(line).append("\n");
                    result800.append(line).append("\n");
                    result820.append(line).append("\n");
                }

            }
            br.close();

            System.out.println("<!--  sw320 -->");
            System.out.println(result320);
            System.out.println("<!--  sw480 -->");
            System.out.println(result480);
            System.out.println("<!--  sw600 -->");
            System.out.println(result600);
            System.out.println("<!--  sw720 -->");
            System.out.println(result720);
            System.out.println("<!--  sw800 -->");
            System.out.println(result800);


            // Output folders must already exist; a missing one is reported and its file skipped.
            writeFile(modulename + "/src/main/res/values-sw320dp/dimens.xml", result320.toString());
            writeFile(modulename + "/src/main/res/values-sw480dp/dimens.xml", result480.toString());
            writeFile(modulename + "/src/main/res/values-sw600dp/dimens.xml", result600.toString());
            writeFile(modulename + "/src/main/res/values-sw720dp/dimens.xml", result720.toString());
            writeFile(modulename + "/src/main/res/values-sw800dp/dimens.xml", result800.toString());
            writeFile(modulename + "/src/main/res/values-sw820dp/dimens.xml", result820.toString());


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // 关闭文件流
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * FileWriter replaces any existing file. On IOException the stack trace is printed and
     * printWriter stays null, so nothing is written. println adds one newline after content that
     * already ends in one.
     */
    public static void writeFile(String fileName, String content) {
        PrintWriter printWriter = null;

        try {
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
            printWriter.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (printWriter != null) {
            // Closing flushes the BufferedWriter; without it the buffered text would never reach
            // the file.
            printWriter.close();
        }
    }

    public static void main(String[] args) {
        DimenTool.gen();
    }

}
