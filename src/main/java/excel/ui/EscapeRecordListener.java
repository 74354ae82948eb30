/*
 * Handles the dialog click that leaves a match. When gameController.flagD is clear it may first
 * record an escape in the ExcelSGS.Setting preferences, then restarts through yxs.restartGame().
 * When flagD is set the click does nothing.
 */
package excel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import excel.game.GameState;

final class EscapeRecordListener implements DialogInterface.OnClickListener {
	private ExcelYXS yxs;

	EscapeRecordListener(ExcelYXS yxs) {
		this.yxs = yxs;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		if (!yxs.gameController.flagD) {
			// leaving a running match in mode 5 or 8 is recorded as an escape
			if ((!yxs.gameController.optionE)
					&& ((yxs.gameController.turnCount == 5) || (yxs.gameController.turnCount == 8))) {

				GameState gameController = yxs.gameController;
				SharedPreferences preferences = gameController.activity
						.getSharedPreferences("ExcelSGS.Setting",
								Context.MODE_PRIVATE);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String currentDate = format.format(Calendar.getInstance()
						.getTime());

				if (preferences.getString("BeginDate", "") == "") {
					preferences.edit().putString("BeginDate", currentDate)
							.commit();
				}
				// EndDate is overwritten on each recorded escape, so it holds the date of the
				// latest one.
				preferences.edit().putString("EndDate", currentDate).commit();

				// The in-memory escapeCount is raised first and then saved as Escape, so the
				// stored value follows the activity's counter.
				gameController.activity.escapeCount++;
				preferences
						.edit()
						.putInt("Escape",
								gameController.activity.escapeCount)
						.commit();
			}
			yxs.restartGame();
		}
	}
}
