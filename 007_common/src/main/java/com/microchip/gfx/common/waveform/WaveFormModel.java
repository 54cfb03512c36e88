/*
 * Holds one diagram's wave forms: at most one WaveFormAbsolute, which sets the pixel scale, plus
 * any number of WaveFormRelative traces, together with named rulers and measurements. Periods
 * reach back through their trace to this model to resolve period names across traces and to read
 * the absolute form's period width. The absolute form must therefore be added before relative
 * periods are measured or painted. Listeners are notified only when a wave form is added or
 * removed. recalculate() first invalidates the relative periods and then asks each wave form to
 * recalculate.
 */
package com.microchip.gfx.common.waveform;

import com.microchip.gfx.common.waveform.period.WaveFormPeriod;
import com.microchip.gfx.common.waveform.utils.WaveFormMeasurement;
import com.microchip.gfx.common.waveform.utils.WaveFormRuler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WaveFormModel {

    private List<WaveForm> waveForms;
    private List<WaveFormRuler> rulers;
    private List<WaveFormMeasurement> measurements;
    /**
     * A set, so registering the same listener twice still gives one callback per update; the order
     * of callbacks is not defined.
     */
    private Set<Listener> listeners;

    public WaveFormModel() {
        waveForms = new ArrayList<>();
        rulers = new ArrayList<>();
        measurements = new ArrayList<>();
        listeners = new HashSet<>();
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    private void notifyListeners() {
        for (Listener l : listeners) {
            l.modelUpdated();
        }
    }

    public boolean isEmpty() {
        return waveForms.isEmpty();
    }

    public int getSize() {
        return waveForms.size();
    }

    /**
     * Exact-name linear search over all forms, the absolute form included; the first match wins,
     * and null means none.
     */
    public WaveForm getWaveForm(String name) {
        for (WaveForm form : waveForms) {
            if (form.getName().equals(name)) {
                return form;
            }
        }
        return null;
    }

    public List<WaveForm> getWaveForms() {
        // A read-only view of the live list, so later adds and removes show through it.
        return Collections.unmodifiableList(waveForms);
    }
    
    /**
     * Null until an absolute form is added; the period classes call through this result for pixel
     * widths, so it must be set before they are measured.
     */
    public WaveFormAbsolute getAbsoluteWaveForm() {
        for (WaveForm form : waveForms) {
            if (form instanceof WaveFormAbsolute) {
                return (WaveFormAbsolute) form;
            }
        }
        return null;
    }
    
    public WaveFormRelative getRelativeWaveForm(String name) {
        for (WaveForm form : waveForms) {
            if ((form instanceof WaveFormRelative) && (form.getName().equals(name))) {
                return (WaveFormRelative) form;
            }
        }
        return null;
    }
    
    /**
     * Builds a fresh, modifiable list in insertion order on each call; changing it leaves the
     * model untouched.
     */
    public List<WaveFormRelative> getRelativeWaveForms() {
        List<WaveFormRelative> forms = new ArrayList<>();
        for (WaveForm form : waveForms) {
            if (form instanceof WaveFormRelative) {
                forms.add((WaveFormRelative)form);
            }
        }
        return forms;
    }
    
    public boolean addWaveForm(WaveForm form) {
        // Duplicates are judged by equals, not by name, so two forms may share a name and name
        // lookups then find the earlier one.
        if (waveForms.contains(form)) {
            return false;
        }
        if (form instanceof WaveFormAbsolute) {
            if (getAbsoluteWaveForm() != null) {    // Only one absolute wave form is allowed.
                return false;
            }
        }
        waveForms.add(form);
        // Back-link the form's periods use to reach this model; removeWaveForm clears it again.
        form.model = this;
        notifyListeners();
        return true;
    }

    public boolean removeWaveForm(String name) {
        for (WaveForm form : waveForms) {
            if (form.getName().equals(name)) {
                // The loop returns right after this remove, so the iterator never advances over
                // the changed list; only the first form with the name goes.
                waveForms.remove(form);
                form.model = null;
                notifyListeners();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Retrieves the WaveFormPeriod object for the given name. The name 
     * may either be a local name within the relative wave form of the 
     * given source name or a waveform explicit name (eg Sync:H1Front).
     * 
     * @param source the relative wave form that contains this period (used
     *      if the name is a local period name).
     * @param name the name of the target period. This can be either a local
     *      period name or a waveform explicit name.
     * @return the target WaveFormPeriod object.
     */
    public WaveFormPeriod getRelativePeriod(String source, String name) {
        
        WaveFormRelative targetForm = null;
        String targetPeriod = null;
        // Example: source "Sync" with name "H1Front" searches Sync itself, while name
        // "Sync:H1Front" finds form "Sync" from any source; only the text before the first colon
        // and the text between the first and second colons are used.
        if (name.contains(":")) {
            String tokens[] = name.split(":");
            WaveForm form = getWaveForm(tokens[0]);
            // A named absolute form holds no periods here, so it resolves to null just like an
            // unknown name.
            if (form == null || !(form instanceof WaveFormRelative)) {
                return null;
            }
            targetForm = (WaveFormRelative) form;
            targetPeriod = tokens[1];
        } 
        else {
            targetForm = getRelativeWaveForm(source);
            targetPeriod = name;
        }
        
        if ((targetForm == null) || (targetPeriod == null)) {
            return null;
        }
        
        return targetForm.getPeriod(targetPeriod);
    }

    public WaveFormRuler getRuler(String name) {
        for (WaveFormRuler ruler : rulers) {
            if (ruler.getName().equals(name)) {
                return ruler;
            }
        }
        return null;
    }
    
    public void addRuler(WaveFormRuler ruler) {
        // A duplicate name is dropped without notice, and the existing ruler stays attached.
        if (getRuler(ruler.getName()) != null) {
            return;
        }
        rulers.add(ruler);
        ruler.setModel(this);        
    }
    
    public void removeRuler(String name) {
        WaveFormRuler ruler = getRuler(name);
        // For an unknown name the ruler is null and this remove changes nothing.
        rulers.remove(ruler);
        if (ruler != null) {
            ruler.setModel(null);
        }
    }
    
    public List<WaveFormRuler> getRulers() {
        return Collections.unmodifiableList(rulers);
    }

    public WaveFormMeasurement getMeasurement(String name) {
        for (WaveFormMeasurement measure : measurements) {
            if (measure.getName().equals(name)) {
                return measure;
            }
        }
        return null;
    }

    public void addMeasurement(WaveFormMeasurement measure) {
        // As with rulers, the first measurement with a given name stays, and later ones with that
        // name are ignored.
        if (getMeasurement(measure.getName()) != null) {
            return;
        }
        measurements.add(measure);
        measure.setModel(this);
    }

    public void removeMeasurement(String name) {
        WaveFormMeasurement measure = getMeasurement(name);
        measurements.remove(measure);
        if (measure != null) {
            measure.setModel(null);
        }
    }

    public List<WaveFormMeasurement> getMeasurements() {
        return Collections.unmodifiableList(measurements);
    }

    /**
     * Marks all derived elements as invalid (to be recalculated).
     */
    private void revalidate() {
        // Each relative form clears the valid flag of each of its periods.
        List<WaveFormRelative> relForms = getRelativeWaveForms();        
        for (WaveFormRelative form : relForms) {
            form.invalidate();
        }
    }
        
    public void recalculate() {
        // Invalidation runs before any form's recalculate, so each pass starts with every relative
        // period marked invalid.
        revalidate();
        
        for (WaveForm form : waveForms) {
            form.recalculate();
        }
    }

    /**
     * Fired after a wave form is added or removed; changes to rulers and measurements, and
     * recalculate, do not fire it.
     */
    public interface Listener {

        void modelUpdated();
    }
}
