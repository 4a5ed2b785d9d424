/*
 * Click listener tied to one bound row of a PackageListAdapter. On click it fetches the adapter's
 * current item listener and passes it the view and the stored position, doing nothing when no
 * listener is set.
 */
package unnamed;

import android.view.View;

public class ItemClickHandler implements View.OnClickListener
{
	/**
	 * A new handler is made on every bind, so this matches the row's latest bound position.
	 */
	public final int position;
	public final PackageListAdapter adapter;

	public ItemClickHandler(PackageListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		// The listener is read at click time, so one set after binding still receives clicks.
		if (PackageListAdapter.getItemClickListener(adapter) != null)
		{
			PackageListAdapter.getItemClickListener(adapter)
					.onItemClick(view, position);
		}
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
					sb.append((char) (s1[i] ^ 154550));
					break;
				case 1:
					sb.append((char) (s1[i] ^ 0x56a0c500));
					break;
				case 2:
					sb.append((char) (s1[i] ^ 0x4598e0e8));
					break;
				default:
					sb.append((char) (~s1[i]));
					break;
			}
		}
		return sb.toString();
	}
}
