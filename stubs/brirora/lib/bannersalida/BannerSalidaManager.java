/*
 * Stand-in for the maker's exit-screen library, which cannot be had here: there is no exit screen
 * to show, so back finishes the app.
 */
package brirora.lib.bannersalida;

import android.app.Activity;

public class BannerSalidaManager {
    private static final BannerSalidaManager instance = new BannerSalidaManager();

    public static BannerSalidaManager getInstance() {
        return instance;
    }

    public void inicializar(Activity activity, boolean enabled, String adUnitId) {
    }

    public boolean mostrarPantallaSalida(Activity activity) {
        return false;
    }
}
