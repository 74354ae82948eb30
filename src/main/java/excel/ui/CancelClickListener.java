/*
 * Dialog button handler that keeps a reference to the menu and does nothing when pressed.
 */
package excel.ui;

import android.content.DialogInterface;

final class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	private MenuView2 menu = null;

	CancelClickListener(MenuView2 menu) {
		super();
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
