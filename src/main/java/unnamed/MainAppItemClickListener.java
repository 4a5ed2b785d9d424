/*
 * Opens the per-app settings screen when a row in the app list is tapped. It reads the package
 * name from the row's subtitle view, passes it as an intent extra and starts AppSettingActivity
 * with a custom transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppSettingActivity;

public class MainAppItemClickListener implements AppListAdapter.OnItemClickListener {
	public final PackageListLoader loader;

	public MainAppItemClickListener(PackageListLoader packageListLoader) {
		this.loader = packageListLoader;
	}

	@Override
	public void onItemClick(View view) {
		TextView packageNameText = view.findViewById(R.id.list_subTitle);
		// Views without that subtitle child are ignored, so nothing starts for them.
		if (packageNameText == null) {
			return;
		}
		String packageName = packageNameText.getText().toString();
		Intent intent = new Intent();
		intent.putExtra(decode("").intern(), packageName);
		// The application context only identifies the target class; the launch itself goes through
		// the activity below.
		intent.setClass(this.loader.activity.getApplicationContext(), AppSettingActivity.class);
		this.loader.activity.startActivity(intent);
		// The call comes right after startActivity so it applies to this launch. The two values
		// are the enter and exit animation resource ids.
		this.loader.activity.overridePendingTransition(2130771998, 2130771999);
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x242D8));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x56947058));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x140F245D));
					break;
				}
				default: {
					stringBuilder.append((char)(cArray[n] ^ 0xFFFFFFFF));
				}
			}
			++n;
		}
		return stringBuilder.toString();
	}
}
