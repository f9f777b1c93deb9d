// Stand-in for InMobi's obfuscated y.c.ak (the ad SDK can't be had here): a banner view that,
// with no network, loads at once and tells its listener so.
package y.c;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ak extends TextView implements n {
	private p listener;

	public ak(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(160, 40, 40));
		setTextColor(Color.WHITE);
	}

	public void a(p listener) {
		this.listener = listener;
	}

	public void a_4() {
		setText("Ad");
		listener.onReceiveAd(this);
	}
}
