/*
 * Gives every model object a list of change listeners and a field copier that works by reflection.
 * Callers register Runnables with add_modified_callback, and touch() runs them in the order they
 * were registered. update_fields calls touch() at most once per call, after all fields are copied.
 * Messages go to a Logger named after the concrete class.
 */
package org.lordavex.objects;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Base of every object here: runs its modified callbacks on touch(), and copies public fields by
 * name from another object.
 */
abstract public class ModifiedCallbackObject implements Serializable {
	private static final long serialVersionUID = 12018000L;

	/**
	 * Marked transient, so the registered listeners are not written out with the object.
	 */
	protected transient List<Runnable> modified_callbacks = new ArrayList<Runnable>();

	public void add_modified_callback(Runnable callback) {
		modified_callbacks.add(callback);
	}

	public void touch() {
		// If a callback throws, the later callbacks are skipped and the exception leaves touch().
		for (Runnable callback : modified_callbacks) {
			callback.run();
		}
	}

	protected void error(String message) {
		Logger.getLogger(getClass().getName()).severe(message);
	}

	protected void debug(String message) {
		Logger.getLogger(getClass().getName()).fine(message);
	}

	/**
	 * Copies each named public field from 'from' into this. A field that either object lacks is
	 * skipped, and logged only with log_missing. With touch_if_changed, touch() is called once
	 * when any copied value differed.
	 */
	public void update_fields(List<String> fields, Object from, boolean touch_if_changed, boolean log_missing) {
		boolean changed = false;
		for (String name : fields) {
			try {
				// getField finds only public fields, inherited ones included, so a non-public
				// field is handled as missing.
				Field target = getClass().getField(name);
				Object value = from.getClass().getField(name).get(from);
				// deepEquals compares arrays by content and treats two nulls as equal. An
				// unchanged value is therefore neither set again nor counted as a change, which is
				// why a repeated update does not call touch().
				if (!Objects.deepEquals(target.get(this), value)) {
					target.set(this, value);
					changed = true;
				}
			} catch (NoSuchFieldException e) {
				if (log_missing) {
					error("missing field "+name+" in "+from);
				}
			} catch (IllegalAccessException e) {
				// Raised, for example, when the target field is final.
				error("cannot copy field "+name+": "+e);
			}
		}
		if (changed && touch_if_changed) {
			touch();
		}
	}

}
