/*
 * Creates Android media effects by numeric id and supplies display names whose list index matches
 * those ids. createEffect maps ids 1 to 9 to a built-in effect with fixed parameters, using the
 * factory of the EffectContext passed in. getEffectNames returns names for ids 0 to 9, with 0
 * meaning no effect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EffectFactoryHelper {
    private static Context appContext;

    /**
     * Returns null when the context has no factory or the id is not 1 to 9, so id 0 ("None")
     * yields null; callers must check before applying the result.
     */
    public static Effect createEffect(int effectId, EffectContext egContext) {
        Effect mEffect = null;
        EffectFactory mEffectFactory = egContext.getFactory();
        if (mEffectFactory != null) {
            switch (effectId) {
                case 1:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.AutoFixEffect");
                    mEffect.setParameter("scale", Float.valueOf(0.5f));
                    break;
                // getEffectNames labels id 2 "Bright", yet this branch builds a BlackWhiteEffect
                // with black 0.1 and white 0.7.
                case 2:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.BlackWhiteEffect");
                    mEffect.setParameter("black", Float.valueOf(0.1f));
                    mEffect.setParameter("white", Float.valueOf(0.7f));
                    break;
                case 3:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.CrossProcessEffect");
                    break;
                case 4:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.GrayscaleEffect");
                    break;
                case 5:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.SaturateEffect");
                    mEffect.setParameter("scale", Float.valueOf(0.5f));
                    break;
                case 6:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.SepiaEffect");
                    break;
                case 7:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.ColorTemperatureEffect");
                    mEffect.setParameter("scale", Float.valueOf(0.7f));
                    break;
                case 8:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.TintEffect");
                    // The hex string is parsed into a packed ARGB int with full alpha, and the
                    // tint parameter is passed in that form.
                    mEffect.setParameter("tint", Integer.valueOf(Color.parseColor("#fdbd93")));
                    break;
                case 9:
                    mEffect = mEffectFactory.createEffect("android.media.effect.effects.VignetteEffect");
                    mEffect.setParameter("scale", Float.valueOf(0.7f));
                    break;
            }
        }
        return mEffect;
    }

    /**
     * Builds a new list on each call; index i is the label for createEffect id i, for example
     * index 6 "Sepia" for SepiaEffect.
     */
    public static ArrayList getEffectNames() {
        ArrayList<String> effectNames = new ArrayList();
        effectNames.add("None");
        effectNames.add("Autofix");
        effectNames.add("Bright");
        effectNames.add("Crossprocess");
        effectNames.add("Grayscale");
        effectNames.add("Saturate");
        effectNames.add("Sepia");
        effectNames.add("Temperature");
        effectNames.add("Tint");
        effectNames.add("Vignette");
        return effectNames;
    }

    /**
     * Stores the context in a static field, where it stays for the life of the process.
     */
    public static void setAppContext(Context con) {
        appContext = con;
    }
}
