/*
 * Feeds an Android expandable list in which each group row is one hydrant and each child row is
 * one of its irrigations. All position-based lookups read mFilteredList, so every position is a
 * position in the currently filtered view. getGroupView and getChildView either inflate a row or
 * reuse a recycled one through the ViewHolder classes kept in the view's tag. They then repaint
 * the widgets from the model, parsing date strings with one shared formatter. Child rows can carry
 * a button that sends a stop or resume request and reports the server's answer through a toast and
 * the optional OnAccionesRiegosAsyncEnd listener. DevicesFilter matches hydrant names against a
 * query, swaps mFilteredList and then refreshes the list.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenor.miriego.Comunicaciones.ContinuarRiego;
import com.dornenor.miriego.Comunicaciones.PararRiego;
import com.dornenor.miriego.Listeners.OnAccionesRiegosAsyncEnd;
import com.dornenor.miriego.R;
import com.dornenor.miriego.Utils;
import com.dornenor.miriego.activity.MainActivity;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.model.DayOfWeek;
import com.dornenor.miriego.model.Hydrant;
import com.dornenor.miriego.model.Irrigation;
import com.dornenor.miriego.model.Sensor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Extends BaseExpandableListAdapter for the group and child callbacks the list asks for.
 * Implements Filterable so callers can narrow the groups through getFilter without touching the
 * source list.
 */
public class HydrantsExpandableAdapter extends BaseExpandableListAdapter implements Filterable
    {


        /**
         * Null until getFilter is first called, then the single filter instance reused for every
         * later query.
         */
        private DevicesFilter mDevicesFilter;
        /**
         * mFilteredList starts as the very same list object as mParentDataset. A filter run with
         * a query replaces it by a new list, an empty query makes it mParentDataset again, while
         * mParentDataset stays the full source the filter reads from.
         */
        private ArrayList<Hydrant> mParentDataset = null, mFilteredList;
        /**
         * The hosting Activity, used to inflate rows and read colors, drawables and strings, and
         * to show toasts. It is also handed to PararRiego, ContinuarRiego, TableRow and each
         * hydrant's getItemView.
         */
        private Activity Context;
        /**
         * Read only by the click on a group row's device area, which calls its showHydrantInfo
         * with that hydrant's details.
         */
        private MainActivity Activity;
        /**
         * Holds one false flag per group. Both the constructor and notifyDataSetChanged rebuild
         * it, so its length follows getGroupCount after each refresh.
         */
        public Boolean[] created;
        /**
         * Parses every date string in the adapter: day/month/year, a space, then 24-hour hours and
         * minutes. Group rows split on that space to show either part. SimpleDateFormat is lenient
         * by default, so out-of-range fields roll over instead of failing.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        /**
         * Optional callback fired when a stop or resume request comes back with success 1. While
         * null, the user only sees the toast.
         */
        private OnAccionesRiegosAsyncEnd onAccionesRiegosAsyncEnd;

        /**
         * childDataset becomes both the filter's source and the shown list, so the adapter starts
         * unfiltered. While no query is active, changes to that same list object show up after
         * notifyDataSetChanged.
         */
        public HydrantsExpandableAdapter(Activity a, ArrayList<Hydrant> childDataset, MainActivity act)
            {
                mParentDataset = childDataset;
                mFilteredList = childDataset;
                Context = a;
                Activity = act;
                // getGroupCount reads mFilteredList, so both list fields must be set first.
                // childDataset must not be null, since its size is read here.
                created = new Boolean [getGroupCount()];
                for(int i=0;i<getGroupCount();i++)
                    {
                        created[i] = false;
                    }

            }

        @Override
        public Filter getFilter()
            {
                // Built lazily on first use, so adapters that never filter never create one.
                if (mDevicesFilter == null)
                    {
                        mDevicesFilter = new DevicesFilter();
                    }
                return mDevicesFilter;
            }

        @Override
        public void notifyDataSetChanged()
            {
                // The base call notifies the list's observers first. The flag array is then
                // rebuilt at the new group count, which publishResults has already changed by
                // swapping mFilteredList before calling this.
                super.notifyDataSetChanged();
                created = new Boolean [getGroupCount()];
                for(int i=0;i<getGroupCount();i++)
                    {
                        created[i] = false;
                    }
            }

        /**
         * The answer callbacks read this field when the server replies, not when the button is
         * tapped. A listener set after a tap therefore still hears about requests already sent.
         */
        public void setOnAccionesRiegosAsyncEnd(OnAccionesRiegosAsyncEnd onAccionesRiegosAsyncEnd)
            {
                this.onAccionesRiegosAsyncEnd = onAccionesRiegosAsyncEnd;
            }

        @Override
        public Irrigation getChild(int groupPosition, int childPosition)
            {
                // The child position indexes the irrigation list of the hydrant at that filtered
                // group position, so both indexes must be in range of the current filtered data.
                return mFilteredList.get(groupPosition).getIrrigations().get(childPosition);
            }

        @Override
        public long getChildId(int groupPosition, int childPosition)
            {
                // The position doubles as the id. With stable ids declared, a child id is unique
                // only inside its own group.
                return childPosition;
            }

        @Override
        public int getChildrenCount(int groupPosition)
            {
                // Counted straight from the hydrant's irrigation list, which must therefore not be
                // null for any shown hydrant.
                return mFilteredList.get(groupPosition).getIrrigations().size();
            }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent)
            {
                // Recycled rows arrive in v with their holder in the tag. New rows are inflated
                // below with no parent, so they are not attached to the list by the inflater.
                View vi = v;
                // These stay zero when a date is missing or fails to parse, so the row then shows
                // "0min" for both duration and time left.
                int dias = 0, horas = 0, minutos = 0, diasFaltan = 0, horasFaltan = 0, minutosFaltan = 0;
                ViewHolderIrrigationDevice holder;

                // Inflated only when no view can be reused. The holder caches each widget lookup
                // so that later binds of the same view skip findViewById.
                if (v == null)
                    {
                        holder = new ViewHolderIrrigationDevice();
                        LayoutInflater inflater = Context.getLayoutInflater();
                        vi = inflater.inflate(R.layout.item_irrigation_hydrant, null);
                        holder.txtName = (TextView) vi.findViewById(R.id.textViewIrrigationDevice);
                        holder.btnAcciones = (Button) vi.findViewById(R.id.btnAcciones);
                        holder.txtDate = (TextView) vi.findViewById(R.id.txtIrrigationDeviceDate);
                        holder.txtDuration = (TextView) vi.findViewById(R.id.textViewIrrigationDeviceDuration);
                        holder.imgIrrigation = (ImageView) vi.findViewById(R.id.imageViewIrrigationDevice);
                        holder.txtTimeLeft = (TextView) vi.findViewById(R.id.textViewTimeLeft);
                        holder.relLayContHijo = (RelativeLayout) vi.findViewById(R.id.relativeLayoutIrrigationDevice);

                        vi.setTag(holder);
                    }
                else
                    {
                        holder = (ViewHolderIrrigationDevice) v.getTag();
                    }
                // Any exception below, including a bad index or a missing widget, is swallowed.
                // The view is then returned with whatever it already showed or was filled with so
                // far.
                try
                    {

                        Irrigation irrigation = mFilteredList.get(groupPosition).getIrrigations().get(childPosition);

                        Date fechaIni = null, fechaFin = null, ahora = null;
                        try
                            {
                                // Both dates must parse. If either is null or malformed, the catch
                                // leaves all six counters at zero and the texts below show zero
                                // minutes.
                                fechaIni = sdf.parse(irrigation.getInitDate());
                                fechaFin = sdf.parse(irrigation.getEndDate());
                                ahora = new Date();
                                long msDuration = fechaFin.getTime() - fechaIni.getTime();
                                long msTimeLeft;
                                long sDuration = (int) (msDuration / 1000);
                                long sTimeLeft;
                                // A type 1 irrigation counts down to its end date and any other
                                // type counts down to its start date. A moment already past gives
                                // a negative count of seconds.
                                if(irrigation.getType() == 1)
                                    {
                                        msTimeLeft = fechaFin.getTime() - ahora.getTime();
                                        sTimeLeft = (int) (msTimeLeft / 1000);
                                    }
                                else
                                    {
                                        msTimeLeft = fechaIni.getTime() - ahora.getTime();
                                        sTimeLeft = (int) (msTimeLeft / 1000);
                                    }
                                // Duration is split into total hours first. A span of 27 h 30 min
                                // is 99000 s, so horas = 27 and minutos = 1650 % 60 = 30. The day
                                // split further down turns that into 1 d 3 h, shown as 'Duracion:
                                // 1d 3h 30min'.
                                horas = (int) sDuration / 3600;
                                minutos = (int) (sDuration / 60) % 60;

                                //TIEMPO QUE FALTA
                                float diasFloat = sTimeLeft / 86400.0f;
                                // Time left is split through floats. For example, 5400 s is 0.0625
                                // days, so diasFaltan = 0, horasFloat = 1.5, horasFaltan = 1,
                                // minutosFloat = 30 and minutosFaltan = 30, shown as '1h 30min'.
                                // Casts truncate toward zero, so a negative count gives negative
                                // parts, which setDuration clamps to 0.
                                diasFaltan = (int) diasFloat;
                                float horasFloat = (diasFloat - diasFaltan) * 24;
                                horasFaltan = (int) horasFloat;
                                float minutosFloat = (horasFloat - horasFaltan) * 60;
                                minutosFaltan = (int) minutosFloat;

                                // Whole days come out of the duration hours only here, after the
                                // time-left fields are done, so horas ends as the remainder below
                                // 24.
                                dias = horas / 24;
                                horas = horas - (dias * 24);

                            } catch (ParseException | NullPointerException e) {
                                // A missing date is taken as an unparseable one.
                                e.printStackTrace();
                            }

                        // Type 1 rows show the current irrigation with the blue style and, where
                        // enabled, the action button. Type 2 rows show the next irrigation
                        // together with its start date. Rows of any other type get none of these
                        // updates.
                        if(irrigation.getType() == 1)
                            {
                                // The action button is offered only when one of these three
                                // EndPoints checks holds. Otherwise it is hidden for every state.
                                if(EndPoints.isGuma() || EndPoints.isXinzo() || EndPoints.isPresaCerrajera())
                                    {
                                        // The hydrant's estadoActuacion picks the button. 0 hides
                                        // it, 1 offers stop and 3 offers resume. 2 and 4 show a
                                        // grey pending label with no click handler.
                                        switch (mFilteredList.get(groupPosition).getEstadoActuacion())
                                            {
                                                case 0:
                                                    //NO RIEGO
                                                    holder.btnAcciones.setVisibility(View.GONE);
                                                    // The listener must be cleared because the holder
                                                    // and its button are reused across rows, and a
                                                    // hidden button could otherwise keep an earlier
                                                    // row's action.
                                                    holder.btnAcciones.setOnClickListener(null);
                                                    break;
                                                case 1:
                                                    //REGANDO
                                                    holder.btnAcciones.setVisibility(View.VISIBLE);
                                                    holder.btnAcciones.setBackgroundColor(Context.getResources().getColor(R.color.colorPrimary));
                                                    holder.btnAcciones.setText(Context.getString(R.string.parar));
                                                    // A new listener is attached on each bind and
                                                    // captures this row's irrigation, so the tap acts on
                                                    // the irrigation this row now shows.
                                                    holder.btnAcciones.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view)
                                                            {
                                                                // A new stop request is built on each tap from the
                                                                // irrigation's id. Its answer comes back through the
                                                                // callback set just below, before ejecutar is
                                                                // called.
                                                                final PararRiego pararRiego = new PararRiego(Context, irrigation.getId());
                                                                pararRiego.setPeticionRiegoAsyncEnd((success, errorCode) -> {
                                                                    // success 1 means the action was applied: the
                                                                    // optional listener runs and the toast asks the user
                                                                    // to refresh the list. The codes -1 to -4 each map
                                                                    // to their own message, and any other value maps to
                                                                    // the generic error toast.
                                                                    switch (success)
                                                                        {
                                                                            case 1:
                                                                                //CORRECTO
                                                                                if (onAccionesRiegosAsyncEnd != null)
                                                                                    {
                                                                                        onAccionesRiegosAsyncEnd.onEnd();
                                                                                    }
                                                                                Toast.makeText(Context, "CORRECTO. ACTUALICE EL LISTADO", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -1:
                                                                                //MANIOBRA ENVIADA
                                                                                Toast.makeText(Context, "SE HA ENVIADO LA MANIOBRA CORRECTAMENTE", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -2:
                                                                                //FUERA DE FECHAS
                                                                                Toast.makeText(Context, "NO SE PUEDE ACTUAR SOBRE LA CONCESIÓN PORQUE ESTAMOS FUERA DE FECHAS", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -3:
                                                                                //REMOTA DESCONECTADA
                                                                                Toast.makeText(Context, "NO SE PUEDE ACTUAR SOBRE LA CONCESIÓN PORQUE LA REMOTA ESTÁ DESCONECTADA", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -4:
                                                                                //CONCESIÓN AJENA
                                                                                Toast.makeText(Context, "LA CONCESIÓN NO PERTENECE AL USUARIO DEL TOKEN", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            default:
                                                                                //ERROR DESCONOCIDO
                                                                                Toast.makeText(Context, "SE HA PRODUCIDO UN ERROR.", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                        }

                                                                });
                                                                // Called after the callback is set, so the callback
                                                                // is already in place when the answer is handled.
                                                                pararRiego.ejecutar();
                                                            }
                                                    });
                                                    break;
                                                case 2:
                                                    //ESPERANDO A PARAR RIEGO
                                                    holder.btnAcciones.setVisibility(View.VISIBLE);
                                                    // Grey and without a listener, so taps do nothing
                                                    // until a later refresh reports a new state for the
                                                    // hydrant.
                                                    holder.btnAcciones.setBackgroundColor(Context.getResources().getColor(R.color.gris_claro));
                                                    holder.btnAcciones.setText(Context.getString(R.string.pendiente_de_parar));
                                                    holder.btnAcciones.setOnClickListener(null);
                                                    break;
                                                case 3:
                                                    holder.btnAcciones.setVisibility(View.VISIBLE);
                                                    holder.btnAcciones.setBackgroundColor(Context.getResources().getColor(R.color.colorPrimary));
                                                    holder.btnAcciones.setText(Context.getString(R.string.arrancar));
                                                    // Mirrors the stop branch but sends a ContinuarRiego
                                                    // request for the same irrigation id. Both branches
                                                    // share the same answer codes and messages.
                                                    holder.btnAcciones.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view)
                                                            {
                                                                final ContinuarRiego continuarRiego = new ContinuarRiego(Context, irrigation.getId());
                                                                continuarRiego.setPeticionRiegoAsyncEnd((success, errorCode) -> {
                                                                    switch (success)
                                                                        {
                                                                            case 1:
                                                                                //CORRECTO
                                                                                if (onAccionesRiegosAsyncEnd != null)
                                                                                    {
                                                                                        onAccionesRiegosAsyncEnd.onEnd();
                                                                                    }
                                                                                Toast.makeText(Context, "CORRECTO. ACTUALICE EL LISTADO", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -1:
                                                                                //MANIOBRA ENVIADA
                                                                                Toast.makeText(Context, "SE HA ENVIADO LA MANIOBRA CORRECTAMENTE", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -2:
                                                                                //FUERA DE FECHAS
                                                                                Toast.makeText(Context, "NO SE PUEDE ACTUAR SOBRE LA CONCESIÓN PORQUE ESTAMOS FUERA DE FECHAS", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -3:
                                                                                //REMOTA DESCONECTADA
                                                                                Toast.makeText(Context, "NO SE PUEDE ACTUAR SOBRE LA CONCESIÓN PORQUE LA REMOTA ESTÁ DESCONECTADA", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case -4:
                                                                                //CONCESIÓN AJENA
                                                                                Toast.makeText(Context, "LA CONCESIÓN NO PERTENECE AL USUARIO DEL TOKEN", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            default:
                                                                                //ERROR DESCONOCIDO
                                                                                Toast.makeText(Context, "SE HA PRODUCIDO UN ERROR.", Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                        }

                                                                });
                                                                // Sent only after the answer callback above has been
                                                                // attached.
                                                                continuarRiego.ejecutar();

                                                            }
                                                    });
                                                    break;
                                                case 4:
                                                    //ESPERANDO A CONTINUAR RIEGO
                                                    holder.btnAcciones.setVisibility(View.VISIBLE);
                                                    // Same pending look as state 2, with the label for a
                                                    // resume that has not yet taken effect.
                                                    holder.btnAcciones.setBackgroundColor(Context.getResources().getColor(R.color.gris_claro));
                                                    holder.btnAcciones.setText(Context.getString(R.string.pendiente_de_arrancar));
                                                    holder.btnAcciones.setOnClickListener(null);
                                                    break;
                                            }
                                    }
                                else
                                    {
                                        // Outside those three endpoints, current irrigation rows
                                        // never show the action button, whatever estadoActuacion
                                        // holds.
                                        holder.btnAcciones.setVisibility(View.GONE);
                                    }


                                // Current irrigation gets the blue circle and light blue
                                // background. The start date line is hidden, leaving duration and
                                // time left, which both come from the counters worked out above.
                                holder.imgIrrigation.setBackgroundResource(R.drawable.circle_blue);
                                holder.imgIrrigation.setImageResource(R.drawable.ic_drop_white);
                                holder.relLayContHijo.setBackgroundColor(Context.getResources().getColor(R.color.colorLightBlue));
                                holder.txtName.setText("Actual: " + irrigation.getUdr());
                                holder.txtDate.setText("");
                                holder.txtDate.setVisibility(View.GONE);
                                // For type 1 the time left runs to the end date, so it shows how
                                // much of this irrigation remains. Zero counters read as '0min'.
                                setDuration(holder.txtDuration, dias, horas, minutos, "Duracion: ");
                                setDuration(holder.txtTimeLeft, diasFaltan, horasFaltan, minutosFaltan, "");
                            }
                        else if(irrigation.getType() == 2)
                            {
                                // Next irrigation gets no button and the green style. Its start
                                // date is shown as the raw stored string, and the time left counts
                                // down to that start.
                                holder.btnAcciones.setVisibility(View.GONE);
                                holder.imgIrrigation.setBackgroundResource(R.drawable.circle_green);
                                holder.imgIrrigation.setImageResource(R.drawable.ic_drop_white);
                                holder.relLayContHijo.setBackgroundColor(Context.getResources().getColor(R.color.colorLightGreen));
                                holder.txtName.setText("Siguiente: " + irrigation.getUdr());
                                holder.txtDate.setText(irrigation.getInitDate());
                                holder.txtDate.setVisibility(View.VISIBLE);
                                setDuration(holder.txtDuration, dias, horas, minutos, "Duracion: ");
                                setDuration(holder.txtTimeLeft, diasFaltan, horasFaltan, minutosFaltan, "");
                            }

                    }catch (Exception e)
                    {

                    }
                return vi;
            }

        /**
         * Leaves out a leading unit that is zero. Days 0 and hours 0 show only minutes; days 0
         * alone shows hours and minutes; hours 0 alone shows days and minutes; otherwise all three
         * are shown. For example, (1, 0, 5) reads '1d 5min'. Each value is clamped at 0, so
         * negative parts read as zero.
         */
        private void setDuration(TextView txtView, int dias, int horas, int minutos, String message)
            {
                if(dias == 0 && horas == 0)
                    {
                        txtView.setText(message + Math.max(0, minutos) + "min");
                    }
                else if(dias == 0)
                    {
                        txtView.setText(message + Math.max(0, horas) + "h " + Math.max(0, minutos) + "min");
                    }
                else if (horas == 0)
                    {
                        txtView.setText(message + Math.max(0, dias) + "d " + Math.max(0, minutos) + "min");
                    }
                else
                    {
                        txtView.setText(message + Math.max(0, dias) + "d " + Math.max(0, horas) + "h " + Math.max(0, minutos) + "min");
                    }
            }

        @Override
        public Object getGroup(int groupPosition)
            {
                // Returns the Hydrant typed as Object, and getGroupView casts it back.
                return mFilteredList.get(groupPosition);
            }

        @Override
        public int getGroupCount()
            {
                // Follows the filtered list, so a query that matches nothing leaves the list with
                // no groups.
                return mFilteredList.size();
            }

        @Override
        public long getGroupId(int groupPosition)
            {
                // The hydrant id serves as the stable group id, so each shown hydrant needs a
                // distinct idHidrante for the list to tell groups apart.
                return mFilteredList.get(groupPosition).getIdHidrante();
            }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View v, ViewGroup parent)
            {
                ViewHolderProgramador holder;
                // Holder fields are filled only for freshly inflated views. Recycled views are
                // read back from their tag further down.
                View vi = v;
                try
                    {

                        if (vi == null)
                            {
                                holder = new ViewHolderProgramador();
                                LayoutInflater inflater = Context.getLayoutInflater();
                                vi = inflater.inflate(R.layout.item_expandable_padre, null);
                                holder.estadoConexion = (ImageView) vi.findViewById(R.id.imgEstadoConexion);
                                holder.estadoRiego = (ImageView) vi.findViewById(R.id.imgEstadoRiego);
                                holder.nombre = (TextView) vi.findViewById(R.id.txtNombreProgramador);
                                holder.sector = (TextView) vi.findViewById(R.id.txt_sector_name);
                                holder.presion = (TextView) vi.findViewById(R.id.txtPresion);
                                holder.linLayDevice = (LinearLayout) vi.findViewById(R.id.linearLayoutDevice);
                                holder.relLayCont = (RelativeLayout) vi.findViewById(R.id.relativeLayoutPadreCont);
                                holder.imgTick = (ImageView) vi.findViewById(R.id.imageViewTick);
                                holder.txtUltHora = (TextView) vi.findViewById(R.id.textViewHour);
                                holder.txtHace = (TextView) vi.findViewById(R.id.textViewHace);
                                holder.tabLaySensors = (TableLayout) vi.findViewById(R.id.tableLayoutSensors);
                                holder.linLayAd = (LinearLayout) vi.findViewById(R.id.linLayAd);
                                holder.imgPhenological = (ImageView) vi.findViewById(R.id.imageViewPhenological);
                                holder.txtAcumulation = (TextView) vi.findViewById(R.id.txt_acumulation);
                                holder.txtMensaje = (TextView) vi.findViewById(R.id.textViewMensaje);
                                holder.txtDia1 = (TextView) vi.findViewById(R.id.txtDia1);
                                holder.txtDia2 = (TextView) vi.findViewById(R.id.txtDia2);
                                holder.txtDia3 = (TextView) vi.findViewById(R.id.txtDia3);
                                holder.txtDia4 = (TextView) vi.findViewById(R.id.txtDia4);
                                holder.txtDia5 = (TextView) vi.findViewById(R.id.txtDia5);
                                holder.txtDia6 = (TextView) vi.findViewById(R.id.txtDia6);
                                holder.txtDia7 = (TextView) vi.findViewById(R.id.txtDia7);
                                holder.imgAspersor = (ImageView) vi.findViewById(R.id.imgaspersorRegando);
                                holder.imgIncidencia = (ImageView) vi.findViewById(R.id.imgEstadoIncidencia);
                                holder.txtEstadoIncidencia = (TextView) vi.findViewById(R.id.txt_estado_incidencia);
                                holder.contenedorIncidencia = (LinearLayout) vi.findViewById(R.id.contenedor_incidencia);
                                holder.linGeneral = (LinearLayout) vi.findViewById(R.id.ll_hydrant_general);
                                holder.flecha = (ImageView) vi.findViewById(R.id.flecha);
                                vi.setTag(holder);
                            }

                        // Read from the tag in both cases, so new and recycled views go through
                        // the same binding path.
                        holder = (ViewHolderProgramador) vi.getTag();

                        final Hydrant hydrant = (Hydrant) getGroup(groupPosition);

                            {
                                // Cleared on every bind so that an item view added for an earlier
                                // hydrant does not stay in a recycled row.
                                holder.linLayAd.removeAllViews();

                                // A nonzero tipoView swaps the row's content for the hydrant's own
                                // item view. The standard widgets are hidden, and the method
                                // returns before the rest of the binding, sensors and click
                                // handler.
                                if(hydrant.getTipoView() != 0)
                                    {
                                        holder.txtEstadoIncidencia.setOnClickListener(null);
                                        holder.contenedorIncidencia.setVisibility(View.GONE);
                                        holder.txtMensaje.setVisibility(View.GONE);
                                        holder.imgIncidencia.setVisibility(View.GONE);
                                        holder.flecha.setVisibility(View.GONE);
                                        holder.relLayCont.setVisibility(View.GONE);
                                        // The added view spans the full width and takes the height
                                        // of its own content.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        holder.linLayAd.addView(hydrant.getItemView(Context), params);
                                        holder.linLayAd.invalidate();
                                        return vi;
                                    }
                                // The arrow follows the hydrant's own isAbierto flag. Up is shown
                                // when it is set and down otherwise.
                                holder.flecha.setVisibility(View.VISIBLE);
                                if(hydrant.isAbierto())
                                    {
                                        holder.flecha.setImageResource(R.drawable.arrow_expanable_up);
                                    }
                                else
                                    {
                                        holder.flecha.setImageResource(R.drawable.arrow_expanable_down);
                                    }
                                holder.relLayCont.setVisibility(View.VISIBLE);
                                // Accumulated volume is formatted with the default locale's
                                // grouping, so 12345 becomes 12,345 or 12.345. A superscript 3 for
                                // cubic metres is then added through Html.fromHtml.
                                String txtacumulado = String.format("%,d",hydrant.getAcumulado());
                                holder.txtAcumulation.setText(Html.fromHtml(txtacumulado + " m<sup><small>3</small></sup>"));
                                // A positive incident id shows the incident icon and the label
                                // text. The incident container stays hidden in both branches.
                                if(hydrant.getIdIncidencia() > 0)
                                    {
                                        holder.contenedorIncidencia.setVisibility(View.GONE);
                                        holder.txtEstadoIncidencia.setText("Guarda asignado");
                                        holder.imgIncidencia.setVisibility(View.VISIBLE);
                                    }
                                else
                                    {
                                        holder.contenedorIncidencia.setVisibility(View.GONE);
                                        holder.txtEstadoIncidencia.setText("");
                                        holder.imgIncidencia.setVisibility(View.GONE);
                                    }

                                // The connection icon is on or off according to the hydrant's
                                // connected flag.
                                if (hydrant.getConnected()) {
                                    holder.estadoConexion.setImageDrawable(Context.getResources().getDrawable(R.drawable.ic_com_on));
                                } else {
                                    holder.estadoConexion.setImageDrawable(Context.getResources().getDrawable(R.drawable.ic_com_off));
                                }
                                // The hydrant counts as irrigating when any of its irrigations is
                                // type 1, the same type the child rows label 'Actual'.
                                boolean irrigating = false;
                                for (int i = 0; i < hydrant.getIrrigations().size(); i++) {
                                    if (hydrant.getIrrigations().get(i).getType() == 1) {
                                        irrigating = true;
                                        break;
                                    }
                                }
                                if (irrigating) {
                                    holder.linGeneral.setBackgroundColor(Context.getResources().getColor(R.color.colorLightBlue));
                                    holder.estadoRiego.setImageDrawable(Context.getResources().getDrawable(R.drawable.ic_irrigating));
                                } else {
                                    holder.linGeneral.setBackgroundColor(Context.getResources().getColor(android.R.color.white));
                                    holder.estadoRiego.setImageDrawable(Context.getResources().getDrawable(R.drawable.ic_irrigating_off));
                                }
                                // commStatus 0 maps to the single tick and 1 to the double tick.
                                // Any other value gets the third icon.
                                if (hydrant.getCommStatus() == 0) {
                                    holder.imgTick.setImageResource(R.drawable.ic_tick);
                                } else if (hydrant.getCommStatus() == 1) {
                                    holder.imgTick.setImageResource(R.drawable.ic_double_tick);
                                } else {
                                    holder.imgTick.setImageResource(R.drawable.ic_double_tick_rec);
                                }

                                // The 'H' prefix is added only on screen, while the filter matches
                                // the bare name.
                                holder.nombre.setText("H" + hydrant.getName());
                                holder.sector.setText(hydrant.getSector());


                                // The message is reset before the counter check so a recycled row
                                // never keeps a message from another hydrant.
                                holder.txtMensaje.setVisibility(View.GONE);
                                holder.txtMensaje.setText("");

                                // Counter state and irrigating combine. Counter 1 while irrigating
                                // gives the normal watering color with the sprinkler icon. Counter
                                // 1 without irrigation shows 'FALLO CIERRE', and counter 0 while
                                // irrigating shows 'REVISE COMPUERTA'. Anything else is
                                // transparent. Each branch sets linGeneral's background, so this
                                // is the color left on screen.
                                if (hydrant.getEstadoContador() == 1 && irrigating) {
                                    holder.linGeneral.setBackgroundColor(Context.getResources().getColor(R.color.AzulHidranteRegando));
                                    holder.imgAspersor.setVisibility(View.VISIBLE);
                                    holder.txtMensaje.setVisibility(View.GONE);
                                    holder.txtMensaje.setText("");
                                } else if (hydrant.getEstadoContador() == 1 && !irrigating) {
                                    holder.linGeneral.setBackgroundColor(Context.getResources().getColor(R.color.RojoHidFalloEnCierre));
                                    holder.txtMensaje.setVisibility(View.VISIBLE);
                                    holder.txtMensaje.setText("FALLO CIERRE");
                                    holder.imgAspersor.setVisibility(View.VISIBLE);
                                } else if (hydrant.getEstadoContador() == 0 && irrigating) {
                                    holder.linGeneral.setBackgroundColor(Context.getResources().getColor(R.color.AmbarHidCompuertaCerrada));
                                    holder.txtMensaje.setVisibility(View.VISIBLE);
                                    holder.txtMensaje.setText("REVISE COMPUERTA");
                                    holder.imgAspersor.setVisibility(View.GONE);
                                } else {
                                    holder.linGeneral.setBackgroundColor(Color.TRANSPARENT);
                                    holder.txtMensaje.setText("");
                                    holder.txtMensaje.setVisibility(View.GONE);
                                    holder.imgAspersor.setVisibility(View.GONE);
                                }


                                // The seven day cells in layout order, indexed by position in
                                // getDiasSemana.
                                ArrayList<TextView> tvs = new ArrayList<TextView>();
                                tvs.add(holder.txtDia1);
                                tvs.add(holder.txtDia2);
                                tvs.add(holder.txtDia3);
                                tvs.add(holder.txtDia4);
                                tvs.add(holder.txtDia5);
                                tvs.add(holder.txtDia6);
                                tvs.add(holder.txtDia7);

                                // Each entry writes the cell at the same index, so the day list is
                                // read as holding at most seven entries. An initial outside the
                                // seven letters leaves that cell's text as it was.
                                if (hydrant.getDiasSemana() != null) {
                                    for (int i = 0; i < hydrant.getDiasSemana().size(); i++) {
                                        if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("L")) {
                                            tvs.get(i).setText("L");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("M")) {
                                            tvs.get(i).setText("M");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("X")) {
                                            tvs.get(i).setText("X");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("J")) {
                                            tvs.get(i).setText("J");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("V")) {
                                            tvs.get(i).setText("V");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("S")) {
                                            tvs.get(i).setText("S");
                                        } else if (hydrant.getDiasSemana().get(i).getInicial().toUpperCase().equals("D")) {
                                            tvs.get(i).setText("D");
                                        }
                                        // Days with irrigation get the green background, black
                                        // text and a bold initial. The other days get a
                                        // transparent background and grey text.
                                        if (hydrant.getDiasSemana().get(i).isHayRiego()) {
                                            tvs.get(i).setBackgroundResource(R.color.verde_week);
                                            tvs.get(i).setTextColor(Context.getResources().getColor(R.color.negro));
                                            tvs.get(i).setText(Html.fromHtml("<b>" + tvs.get(i).getText() + "</b>"));
                                        } else {
                                            tvs.get(i).setBackgroundResource(android.R.color.transparent);
                                            tvs.get(i).setTextColor(Context.getResources().getColor(R.color.gris));
                                            tvs.get(i).setText((tvs.get(i).getText()));
                                        }
                                    }

                                }

                                // Default drawable, kept for any image code the switch below does
                                // not list.
                                int idimage = R.drawable.maiz_est2;

                                switch (hydrant.getImageCode()) {
                                    case 1:
                                        idimage = R.drawable.maiz_est2;
                                        break;
                                    case 3:
                                        idimage = R.drawable.maiz_est11;
                                        break;
                                    case 4:
                                        idimage = R.drawable.remolacha;
                                        break;
                                    case 8:
                                        idimage = R.drawable.alfalfa;
                                        break;
                                    case 21:
                                        idimage = R.drawable.trigo;
                                        break;
                                    case 22:
                                        idimage = R.drawable.alubias;
                                        break;
                                    case 25:
                                        idimage = R.drawable.girasol;
                                        break;
                                }
                                holder.imgPhenological.setImageResource(idimage);

                                // '---' marks that there is no last reading. It is shown as it is,
                                // and the 'hace' line is hidden.
                                if (hydrant.getLastDate().equals("---")) {
                                    holder.txtUltHora.setText(hydrant.getLastDate());
                                    holder.txtHace.setText("");
                                    holder.txtHace.setVisibility(View.GONE);
                                } else {
                                    // The calendar starts at the current time. If parsing fails,
                                    // the elapsed time below is close to zero and the row reads
                                    // 'hace 0 min'.
                                    Calendar date = new GregorianCalendar();
                                    try {
                                        date.setTime(sdf.parse(hydrant.getLastDate()));
                                    } catch (Exception e) {
                                        Log.e("Calendar", e.getMessage());
                                    }
                                    Calendar now = new GregorianCalendar();
                                    long nowMillis = now.getTimeInMillis();
                                    long lastMillis = date.getTimeInMillis();

                                    // Elapsed whole minutes since the last reading. 125 minutes
                                    // gives 'hace 2 horas', 60 gives 'hace 1 hora' and 45 gives
                                    // 'hace 45 min'.
                                    long diff = nowMillis - lastMillis;
                                    long result = TimeUnit.MILLISECONDS.toMinutes(diff);

                                    Log.d("RESULTADO", String.valueOf(result));

                                    if (result > 59) {
                                        long hours = result / 60;
                                        if(hours == 1)
                                            {
                                                holder.txtHace.setText("hace " + hours + " hora");
                                            }
                                        else
                                            {
                                                holder.txtHace.setText("hace " + hours + " horas");
                                            }
                                    } else {
                                        holder.txtHace.setText("hace " + result + " min");
                                    }

                                    try
                                        {
                                            // Today shows the time after the space and yesterday
                                            // shows 'AYER', both keeping the 'hace' line. Older or
                                            // future dates show the date part before the space and
                                            // hide 'hace'. A last date with no space makes the
                                            // split throw into the catch below.
                                            switch (isToday(date.getTimeInMillis()))
                                                {
                                                    case 0:
                                                        String hora = hydrant.getLastDate().split(" ")[1];
                                                        holder.txtUltHora.setText(hora);
                                                        holder.txtHace.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 1:
                                                        holder.txtUltHora.setText("AYER");
                                                        holder.txtHace.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        String date2 = hydrant.getLastDate().split(" ")[0];
                                                        holder.txtUltHora.setText(date2);
                                                        holder.txtHace.setText("");
                                                        holder.txtHace.setVisibility(View.GONE);
                                                        break;
                                                }
                                        } catch (Exception e)
                                        {
                                            // a malformed last date clears the sensor rows and the row is still filled in
                                            if (holder.tabLaySensors.getChildCount() > 0)
                                                {
                                                    holder.tabLaySensors.removeAllViews();
                                                }
                                        }

                                }
                            }

                        // The sensor table is rebuilt on every bind. A null or empty sensor list
                        // leaves it with no rows.
                        if (hydrant.getSensors() != null)
                            {
                                if (hydrant.getSensors().size() > 0)
                                    {
                                        if (holder.tabLaySensors.getChildCount() > 0)
                                            {
                                                holder.tabLaySensors.removeAllViews();
                                            }
                                        // One row is added per sensor. Only type 1 sensors get the
                                        // pressure view, so other types add an empty row.
                                        for (int j = 0; j < hydrant.getSensors().size(); j++)
                                            {
                                                TableRow row = new TableRow(Context);
                                                if (hydrant.getSensors().get(j).getType() == 1)
                                                    {

                                                        // Inflated through the application context's
                                                        // inflater with no parent, then placed in the row.
                                                        View pressureView = ((LayoutInflater) Context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pressures, null);

                                                        ImageView img = (ImageView) pressureView.findViewById(R.id.imageViewExpPressure);
                                                        TextView txt = (TextView) pressureView.findViewById(R.id.txtPresion);
                                                        // The pressure value picks one of four bands: below
                                                        // 3, 3 up to 5, 5 up to 7, and 7 or more. For
                                                        // example, 4 falls in the second band and gets
                                                        // ic_pressure_left.
                                                        if (hydrant.getSensors().get(j).getValue() < 3)
                                                            img.setImageResource(R.drawable.ic_pressure_low);
                                                        else if (hydrant.getSensors().get(j).getValue() >= 3 && hydrant.getSensors().get(j).getValue() < 5)
                                                            img.setImageResource(R.drawable.ic_pressure_left);
                                                        else if (hydrant.getSensors().get(j).getValue() >= 5 && hydrant.getSensors().get(j).getValue() < 7)
                                                            img.setImageResource(R.drawable.ic_pressure_right);
                                                        else
                                                            img.setImageResource(R.drawable.ic_pressure_high);

                                                        txt.setText(hydrant.getSensors().get(j).getValue() + " bars");
                                                        row.addView(pressureView);

                                                    }

                                                holder.tabLaySensors.addView(row);
                                            }
                                    } else
                                        {
                                            holder.tabLaySensors.removeAllViews();
                                        }
                            } else
                            {
                                holder.tabLaySensors.removeAllViews();
                            }


                        // The listener is rebound on each call so the captured hydrant is the one
                        // this row now shows. The esGSM code becomes true only when it equals 1.
                        holder.linLayDevice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Activity.showHydrantInfo(hydrant.getIdHidrante(),
                                        hydrant.getName(),
                                        hydrant.getSuperficie(),
                                        hydrant.getAcumulado(),
                                        hydrant.getCuota(),
                                        hydrant.getConnected(),
                                        hydrant.getEsGSM() == 1 ? true : false,
                                        (Utils.tieneTransductorPresion(hydrant)));
                            }
                        });

                    } catch (Exception e)
                    {
                        // Any exception ends binding early, and the view is returned as filled up
                        // to the failing step.
                        return vi;
                    }
                return vi;
            }

        /**
         * Returns 0 when time falls on today and 1 when adding one day lands on today, meaning
         * time was yesterday. Anything else, including times after today, gives 2. For example,
         * yesterday at 23:00 plus one day is today at 23:00, giving 1.
         */
        private int isToday(long time)
            {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(time);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(time);
                cal2.add(Calendar.DAY_OF_YEAR, 1);
                if (DateUtils.isToday(cal1.getTimeInMillis())) {
                    return 0;
                } else if (DateUtils.isToday(cal2.getTimeInMillis())) {
                    return 1;
                } else {
                    return 2;
                }
            }

        @Override
        public boolean hasStableIds()
            {
                // A group's id is its hydrant's, so an expanded hydrant stays expanded after a
                // filter or a reload moves it; child ids are positions within their hydrant.
                return true;
            }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
            {
                // Every child row can be selected, so the list passes child clicks on to its
                // listeners.
                return true;
            }

        @Override
        public boolean areAllItemsEnabled()
            {
                return true;
            }

        /**
         * Widget cache for group rows, stored as the view's tag. It is filled once when the row is
         * inflated and read back on each later bind.
         */
        public class ViewHolderProgramador
            {
                ImageView estadoConexion, estadoRiego, imgPhenological, imgAspersor, imgIncidencia, imgPressure, flecha;
                TextView nombre, sector, presion, txtUltHora, txtHace, txtAcumulation, txtMensaje, txtEstadoIncidencia, txtDia1, txtDia2, txtDia3, txtDia4, txtDia5, txtDia6,
                        txtDia7;
                LinearLayout linLayDevice, contenedorIncidencia, linGeneral;
                private LinearLayout linLayAd;
                RelativeLayout relLayCont;
                ImageView imgTick;
                TableLayout tabLaySensors;


            }

        /**
         * Widget cache for child rows, stored in the tag the same way and filled only when the row
         * is inflated.
         */
        public class ViewHolderIrrigationDevice
            {
                TextView txtName, txtDate, txtDuration, txtTimeLeft;
                Button btnAcciones;
                RelativeLayout relLayContHijo;
                protected CardView cardDelete;
                protected ImageButton imgBtnDelete;
                ImageView imgIrrigation;
            }

        /**
         * Runs the name search. As Filter defines, performFiltering runs on a worker thread and
         * publishResults runs on the UI thread, so only the latter touches mFilteredList.
         */
        private class DevicesFilter extends Filter
            {

                @Override
                protected FilterResults performFiltering(CharSequence sequence)
                    {
                        // Matches on a snapshot of the full list, so the filter never reads
                        // mFilteredList or its own previous results. An empty query hands back
                        // the source list itself, so later reloads of it reach the screen.
                        ArrayList<Hydrant> originalList = new ArrayList<Hydrant>(mParentDataset);
                        FilterResults results = new FilterResults();
                        // Case-insensitive substring match on the bare name. Query '1' matches
                        // names '1', '12' and 'A10', but 'h1' misses name '1' because the 'H' is
                        // added only on screen. Hydrants with a null name never match.
                        if (sequence != null && sequence.length() > 0)
                            {
                                ArrayList<Hydrant> filtrados = new ArrayList<Hydrant>();
                                Log.e("COMPROBANDO", "COMPROBANDO");
                                for (Hydrant device : originalList)
                                    {
                                        if (device.getName() != null && device.getName().toLowerCase().contains(sequence.toString().toLowerCase()))
                                            {
                                                Log.e("SUMA", "SUMA");
                                                filtrados.add(device);
                                            }
                                    }
                                results.count = filtrados.size();
                                results.values = filtrados;
                            } else
                            {
                                Log.e("NADA", "NADA");
                                results.count = mParentDataset.size();
                                results.values = mParentDataset;
                            }

                        return results;
                    }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results)
                    {
                        // Swaps the shown list and then refreshes, which also resizes the flag
                        // array to the new group count.
                        mFilteredList = (ArrayList<Hydrant>) results.values;
                        notifyDataSetChanged();
                    }
            }
    }
