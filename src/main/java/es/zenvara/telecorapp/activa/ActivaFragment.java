/*
 * Shows a fixed screen with no behaviour of its own. The view is the activa layout, inflated with
 * attachToRoot false because the fragment manager attaches the returned view to the container
 * itself.
 */
package es.zenvara.telecorapp.activa;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.zenvara.telecorapp.R;

/**
 * Seccion "Activa Zenvara" del menu lateral.
 */
public class ActivaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activa, container, false);
    }
}
