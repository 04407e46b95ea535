/*
 * Records a result status with start and end times and serializes it to JSON. The public
 * constructors replace selected arguments with defaults. endTime always starts at zero and can be
 * set only through its public field.
 */
package app;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedResult {
	public long startTime;
	public long endTime;
	private final ResultStatus controller;

	public TimedResult() {
		this(null, 0L, 7);
	}

	// flags のビットが立っている引数は既定値に置き換える
	public TimedResult(ResultStatus controller, long startTime, int flags) {
		// Example: the no-argument constructor passes 7, which sets bits 1 and 2, so both the
		// controller and the start time take their defaults.
		this((flags & 1) != 0 ? null : controller, (flags & 2) != 0 ? 0L : startTime, 0L);
	}

	private TimedResult(ResultStatus controller, long startTime, long reserved) {
		this.controller = controller;
		this.startTime = startTime;
		this.endTime = 0;
	}

	public ResultStatus getController() {
		return controller;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		ResultStatus ctrlValue = getController();
		if (ctrlValue != null) {
			// "r" is true only for Success; a null status, a zero start or a zero end is left out
			// of the JSON.
			json.put("r", ctrlValue == ResultStatus.Success);
		}

		if (startTime != 0) {
			json.put("st", startTime);
		}

		if (endTime != 0) {
			json.put("et", endTime);
		}

		return json;
	}
}
