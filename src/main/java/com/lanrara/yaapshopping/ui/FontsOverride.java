package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Esta clase es la encargada de establecer las tipografías de caracteres en toda la aplicación.
 */
public class FontsOverride {

    private static final String TAG = FontsOverride.class.getSimpleName();
    private static Typeface tf_normal;
    private static Typeface tf_bold;
    private static Typeface tf_italic;
    
    /**
     * Use to change sans-serif default font using automatic bold/italic variations
     */
    public static void setDefaultFont_AUTO(Context context,
            String staticTypefaceFieldName, String fontAssetName, String fontBoldAssetName, String fontItalicAssetName) {

        // Loads the regular face, plus the bold and italic faces when their asset names are
        // non-null, then installs them through replaceFont. staticTypefaceFieldName is only used
        // below API level 21.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(),
                fontAssetName);

        Typeface bold = null;
        if (fontBoldAssetName != null) {
            bold = Typeface.createFromAsset(context.getAssets(),
                    fontBoldAssetName);
        }

        Typeface italic = null;
        if (fontItalicAssetName != null) {
            italic = Typeface.createFromAsset(context.getAssets(),
                    fontItalicAssetName);
        }

        FontsOverride.replaceFont(staticTypefaceFieldName, regular, bold, italic);
    }

    /**
     * Se fija si la versión de android es API 21 o mayor
     */
    private static boolean isLollipopOrGreater() {
        // True for API level 21 and higher, which selects the sSystemFontMap path in replaceFont.
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reemplaza las tipografías del sistema. Si falta la negrita o la cursiva se usa la normal.
     */
    protected static void replaceFont(String staticTypefaceFieldName,
            final Typeface newNormalTypeface, final Typeface newBoldTypeface, final Typeface newItalicTypefaze) {
        try {
            // From API level 21, the family map is swapped for one holding only the normal face.
            // The bold and italic arguments are not used on this path.
            if (isLollipopOrGreater() == true) {

                HashMap<Object, Typeface> newMap = new HashMap<Object, Typeface>();

                newMap.put("sans-serif", newNormalTypeface);
                newMap.put("monospace", newNormalTypeface);
                // A null family name also maps to the normal face.
                newMap.put(null, newNormalTypeface);
                newMap.put("serif", newNormalTypeface);

                // A failure here is logged and swallowed, and the fonts stay as they were.
                try {
                    final Field sSystemFontMap = Typeface.class.getDeclaredField("sSystemFontMap");
                    sSystemFontMap.setAccessible(true);
                    sSystemFontMap.set(null, newMap);
                } catch (Exception e) {
                    Log.w(TAG, "Error setting font", e);
                }

            } else {

                // Below API level 21, the static Typeface field named by the caller is replaced by
                // reflection, then the sDefaults array indexed by style.
                final Field staticField = Typeface.class
                        .getDeclaredField(staticTypefaceFieldName);
                staticField.setAccessible(true);
                staticField.set(null, newNormalTypeface);

                // Four slots indexed by Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3).
                // Every slot is filled, falling back to the normal face.
                Typeface[] fontsArray = new Typeface[4];

                fontsArray[Typeface.NORMAL] = newNormalTypeface;
                
                if (newBoldTypeface != null) {
                    fontsArray[Typeface.BOLD] = newBoldTypeface;
                } else {
                    fontsArray[Typeface.BOLD] = newNormalTypeface;
                }
                
                if (newItalicTypefaze != null) {
                    fontsArray[Typeface.ITALIC] = newItalicTypefaze;
                } else {
                    fontsArray[Typeface.ITALIC] = newNormalTypeface;
                }
                // Bold-italic reuses the bold face, since no bold-italic asset is taken.
                if (newBoldTypeface != null) {
                    fontsArray[Typeface.BOLD_ITALIC] = newBoldTypeface;
                } else {
                    fontsArray[Typeface.BOLD_ITALIC] = newNormalTypeface;
                }
                
                Field staticDefaultsFieldName = Typeface.class.getDeclaredField("sDefaults");
                staticDefaultsFieldName.setAccessible(true);
                staticDefaultsFieldName.set(null, fontsArray);
            }

        } catch (Exception e) {
            // Any reflection failure is only logged, so callers are not told the fonts were not
            // replaced.
            Log.w(TAG, "Error setting font", e);
        }
    }

    
    
    
    /**
     * Carga las tipografías normal, negrita y cursiva.
     * The filename should be relative to the assets directory.
     */
    public static void loadFontsManual(Context context, String path_tf_normal, String path_tf_bold, String path_tf_italic) {
        // All three paths are loaded. overrideFontsManualByStyle reads these fields, so call this
        // first.
        tf_normal = Typeface.createFromAsset(context.getAssets(), path_tf_normal);
        tf_bold = Typeface.createFromAsset(context.getAssets(), path_tf_bold);
        tf_italic = Typeface.createFromAsset(context.getAssets(), path_tf_italic);
    }


    /**
     * Es el metodo que cambia el tipo de letra de los string
     */
    public static void overrideFontsManualByStyle(View v) {

        // Null views are ignored. Walks the tree recursively and restyles only non-group leaves
        // that are TextViews, including buttons, edit texts and check boxes.
        if (v != null) {
            
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFontsManualByStyle(child);
                }
            } else {
                if (v instanceof TextView) {
                    // Views without a typeface get the normal face. Before loadFontsManual, all
                    // three faces are null.
                    Typeface font = tf_normal;
                    TextView my_text_view = (TextView) v;

                    if (my_text_view.getTypeface() != null) {
                        switch (my_text_view.getTypeface().getStyle()) {
                            case Typeface.NORMAL:
                                font = tf_normal;
                                break;

                            case Typeface.BOLD:
                                font = tf_bold;
                                break;

                            case Typeface.ITALIC:
                                font = tf_italic;
                                break;

                            // Bold-italic text is shown in the bold face.
                            case Typeface.BOLD_ITALIC:
                                font = tf_bold;
                                break;
                        }
                    }

                    my_text_view.setTypeface(font);

                }
            }
        }
    }
}
