/*
 * Single-method callback interface receiving one AllIrrigationHydrantDay object.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.generalcalendar.AllIrrigationHydrantDay;

public interface OnClickDeviceLiteEnd {
    void onEnd(AllIrrigationHydrantDay allIrrigationHydrantDay);
}
