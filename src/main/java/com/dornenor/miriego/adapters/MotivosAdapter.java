/*
 * Lists incident reasons as rows with a radio button and a notes field, and writes typed notes
 * straight into the matching MotivoIncidencia. Each row keeps its views and its current
 * TextWatcher in a ViewHolder stored as the view's tag, so a recycled row can drop the watcher of
 * the item it showed before. The notes area appears only for a selected reason whose id is 1 or 2.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dornenor.miriego.R;
import com.dornenor.miriego.model.MotivoIncidencia;

import java.util.ArrayList;

public class MotivosAdapter extends ArrayAdapter<MotivoIncidencia> {
    private Activity contexto;
    /**
     * The same list is passed to super, and the watchers write notes into its items.
     */
    private ArrayList<MotivoIncidencia> items;

    public MotivosAdapter(Activity contexto, ArrayList<MotivoIncidencia> items) {
        super(contexto, R.layout.item_notificacion, items);
        this.contexto = contexto;
        this.items = items;
    }

    @Override
    public View getView(final int posicion, View convertView, ViewGroup parent) {
        //Heredar vista
        View vista = convertView;

        //optimizar vista
        ViewHolder viewHolder;
        // A new row gets a fresh holder stored in its tag; a recycled row reuses the one stored
        // there.
        if (vista == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = contexto.getLayoutInflater();
            vista = inflater.inflate(R.layout.item_motivo_incidencia, null);
            viewHolder.contenedorObservaciones = (LinearLayout) vista.findViewById(R.id.contenedor_observacion);
            viewHolder.radioMotivo = (RadioButton) vista.findViewById(R.id.radio_motivo);
            viewHolder.editObservacion = (EditText) vista.findViewById(R.id.edit_observacion);

            vista.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vista.getTag();
        }

        // Notes appear only when the reason is selected and its id is 1 or 2; for example a
        // selected reason with id 3 keeps them hidden.
        viewHolder.contenedorObservaciones.setVisibility(items.get(posicion).isSeleccionado() && (items.get(posicion).getIdMotivoIncidencia
                () == 1 || items.get(posicion).getIdMotivoIncidencia() == 2) ? View.VISIBLE : View.GONE);
        viewHolder.radioMotivo.setText(items.get(posicion).getMotivoIncidencia());
        // The radio state comes from the model each time the row is bound.
        viewHolder.radioMotivo.setChecked(items.get(posicion).isSeleccionado());
        // The watcher of the item the row showed before is removed first, so a recycled row's field
        // shows and writes only this item's notes.
        viewHolder.editObservacion.removeTextChangedListener(viewHolder.watcher);
        viewHolder.editObservacion.setText(items.get(posicion).getObservaciones());
        // The new watcher captures this row's posicion, so edits go to the item now shown and not
        // to the one shown before recycling.
        viewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke replaces the item's notes with the whole current text.
                items.get(posicion).setObservaciones(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        viewHolder.editObservacion.addTextChangedListener(viewHolder.watcher);

        return vista;
    }

    static class ViewHolder {
        private EditText editObservacion;
        private LinearLayout contenedorObservaciones;
        private RadioButton radioMotivo;
        private TextWatcher watcher;
    }
}
