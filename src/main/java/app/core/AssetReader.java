/*
 * Reads a text asset into one string by joining its lines without line breaks, so "a\nb" comes
 * back as "ab". Any open or read failure is printed and yields "".
 */
package app.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {

        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bfReader = new BufferedReader(inputStreamReader)) {

            String line;

            String result = "";

            while ((line = bfReader.readLine()) != null) {

                // readLine strips the terminator, and none is added back.
                result += line;
            }

            return result;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";
    }
}
