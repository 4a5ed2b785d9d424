/*
 * RecyclerView adapter over a list of maps, one map per row. onCreateViewHolder inflates
 * list_pack_item, and ViewHolder caches its views. onBindViewHolder reads a name, a build text and
 * a package name from the row's map by key. It shows that package's icon, or this app's icon when
 * the package isn't found, and attaches an ItemClickHandler holding the row position. That handler
 * reads the listener from setItemClickListener at click time.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder>
{
	public final Context context;
	/**
	 * The row count follows this list's size, and RecyclerView learns of changes to it only
	 * through its notify methods.
	 */
	public ArrayList<Map<String, Object>> dataList;
	public OnItemClickListener itemClickListener;

	/**
	 * Looks up the row's views once per inflated layout; subtitle is the view with id build.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView name;
		public TextView subtitle;
		public LinearLayout parent;
		public ImageView image;

		public ViewHolder(View v)
		{
			super(v);
			name = v.findViewById(R.id.name);
			subtitle = v.findViewById(R.id.build);
			parent = v.findViewById(R.id.parent);
			image = v.findViewById(R.id.app_logo);
		}

		private static String decode(String s)
		{
			StringBuilder sb = new StringBuilder();
			char[] s1 = s.toCharArray();

			for (int i = 0; i < s1.length; i++)
			{
				switch (i % 4)
				{
					case 0:
						sb.append((char) (s1[i] ^ 0x40dab));
						break;
					case 1:
						sb.append((char) (s1[i] ^ 0x58642d24));
						break;
					case 2:
						sb.append((char) (s1[i] ^ 0x528257b9));
						break;
					default:
						sb.append((char) (~s1[i]));
						break;
				}
			}
			return sb.toString();
		}
	}

	public interface OnItemClickListener
	{
		/**
		 * Receives the clicked row container and the position captured when it was bound.
		 */
		void onItemClick(View view, int position);

		private static String decode(String s)
		{
			StringBuilder sb = new StringBuilder();
			char[] s1 = s.toCharArray();

			for (int i = 0; i < s1.length; i++)
			{
				switch (i % 4)
				{
					case 0:
						sb.append((char) (s1[i] ^ 0x467d3));
						break;
					case 1:
						sb.append((char) (s1[i] ^ 0x5881bcc6));
						break;
					case 2:
						sb.append((char) (s1[i] ^ 0xbac7761e));
						break;
					default:
						sb.append((char) (~s1[i]));
						break;
				}
			}
			return sb.toString();
		}
	}

	public PackageListAdapter(Context context, ArrayList<Map<String, Object>> dataList)
	{
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public PackageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                        int viewType)
	{
		// Passing the parent with false gives the row layout params from the RecyclerView without
		// attaching it, since RecyclerView attaches it itself.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_pack_item, parent, false);
		ViewHolder vh = new ViewHolder(v);

		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
	                             int position)
	{
		// The value is cast to String, so a map holding another type under this key throws
		// ClassCastException; a missing key gives null text.
		holder.name.setText((String) dataList.get(position)
				.get(decode("")
						.intern
								()));
		// String concatenation turns a missing value into the text "null" rather than failing.
		holder.subtitle.setText(decode("").intern() + dataList.get(position)
				.get(decode("").intern
						()));

		String packName = (String) dataList.get(position)
				.get(decode("").intern
						());
		// The icon falls back to this app's own package when the row's package isn't installed or
		// its name is empty.
		holder.image.setImageDrawable(AppUtils2.getAppIcon(context, isPackageInstalled(context, packName) ? packName : context.getPackageName()));

		// A fresh handler per bind replaces the previous one, so a recycled row reports its new
		// position.
		holder.parent.setOnClickListener(new ItemClickHandler(this, position));
		// The animation is attached anew on every bind, so a rebound row runs it again when next
		// drawn.
		holder.image.setAnimation(AnimationUtils.loadAnimation(context, R.anim.tran));
	}

	@Override
	public int getItemCount()
	{
		return dataList.size();
	}

	/**
	 * Same lookup as PackageCursorAdapter's: empty names and names PackageManager cannot find both
	 * return false.
	 */
	public final boolean isPackageInstalled(Context context, String packageName)
	{
		if (TextUtils.isEmpty(packageName))
		{
			return false;
		}
		try
		{
			context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public void setItemClickListener(OnItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	/**
	 * Static accessor used by ItemClickHandler; returns null until setItemClickListener is called.
	 */
	public static OnItemClickListener getItemClickListener(PackageListAdapter adapter)
	{
		return adapter.itemClickListener;
	}

	/**
	 * Transforms each char by its index mod 4: XOR with one of three constants for 0–2, and
	 * complement for 3; the char cast keeps the low 16 bits.
	 */
	private static String decode(String s)
	{
		StringBuilder sb = new StringBuilder();
		char[] s1 = s.toCharArray();

		for (int i = 0; i < s1.length; i++)
		{
			switch (i % 4)
			{
				case 0:
					sb.append((char) (s1[i] ^ 0x3d248));
					break;
				case 1:
					sb.append((char) (s1[i] ^ 0x5853c843));
					break;
				case 2:
					sb.append((char) (s1[i] ^ 0x1c05cf3b));
					break;
				default:
					sb.append((char) (~s1[i]));
					break;
			}
		}
		return sb.toString();
	}
}
