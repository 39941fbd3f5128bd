/*
 * Wraps an Android Dialog holding a title, an optional right-hand label and a NumberPicker bounded
 * by the given minimum and maximum. The picker reports each change to onValueChange, which keeps
 * the latest value in a field. Pressing Accept hands that value to the listener, if one is set,
 * and closes the dialog. Pressing Cancel only closes it. The listener is read when Accept is
 * clicked, so it can be set any time before then.
 */
package com.dornenor.miriego.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dornenor.miriego.Listeners.SelectNumberPickerValueEnd;
import com.dornenor.miriego.R;

public class MyNumberPickerDialog implements NumberPicker.OnValueChangeListener {
    SelectNumberPickerValueEnd selectNumberPickerValueEnd;
    String textoDerecha;
    /**
     * Starts at 0 and changes only when the user moves the picker, so it can lag behind what the
     * picker shows.
     */
    int value;
    Dialog dialog;

    public MyNumberPickerDialog(Context context, String titulo, String textoDerecha, int minimo, int maximo) {
        this.textoDerecha = textoDerecha;

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.number_picker_dialog);

        TextView tituloDuracion = dialog.findViewById(R.id.titulo_duracion);
        tituloDuracion.setText(titulo);
        TextView textDerecha = dialog.findViewById(R.id.text_derecha);
        // Without a right-hand text the view is hidden.
        if(textoDerecha==null)
            textDerecha.setVisibility(View.GONE);
        else
            textDerecha.setText(textoDerecha);


        Button buttonAceptar = dialog.findViewById(R.id.button1);
        Button buttonCancelar = dialog.findViewById(R.id.button2);
        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        numberPicker.setMaxValue(maximo);
        numberPicker.setMinValue(minimo);

        numberPicker.setOnValueChangedListener(this);

        buttonAceptar.setOnClickListener(view -> {
            if(selectNumberPickerValueEnd != null) {
                // An untouched picker leaves value at 0, so with minimo 5 the clamp reports 5, the
                // value the picker shows at its lower bound.
                if (value < minimo)
                    value = minimo;
                selectNumberPickerValueEnd.onSelect(value);
            }
            // The dialog closes even when no listener is set, so the choice is then simply lost.
            dismiss();
        });

        buttonCancelar.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * The isShowing checks make show and dismiss safe to call repeatedly without stacking or
     * erroring on the dialog state.
     */
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        value = newVal;
    }

    public void setSelectNumberPickerValueEnd(SelectNumberPickerValueEnd selectNumberPickerValueEnd) {
        this.selectNumberPickerValueEnd = selectNumberPickerValueEnd;
    }
}
