/*
 * Confirm-button handler for the offers dialog that opens the AppConnect offers screen, passing
 * the menu's game object as the argument.
 */
package excel.ui;

import android.content.DialogInterface;

import com.waps.AppConnect;

/**
 * Offers按钮的监听器
 */
final class OffersClickListener implements
		android.content.DialogInterface.OnClickListener {
	private MenuView2 menu = null;

	OffersClickListener(MenuView2 menu) {
		super();
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppConnect.getInstance(menu.game).showOffers(menu.game);
	}
}
