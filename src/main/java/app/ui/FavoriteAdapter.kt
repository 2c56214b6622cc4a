/*
 * Lists each account in the AccountManager2 singleton as a row with an icon and a name, and passes
 * the tapped account to the constructor's callback. Counting and binding both read the shared list
 * live.
 */
package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.account.DialAccount
import app.account.AccountManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteAdapter(
    private val context: Context,
    private val selectedCallback: (DialAccount) -> Unit
) : RecyclerView.Adapter<FavoriteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.favorite_member_listcell, parent, false)
        return ViewHolder(view)
    }

    /**
     * Not cached, so the count follows the shared list that bindHolder indexes by position.
     */
    override fun getItemCount(): Int = AccountManager2.getInstance().accounts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private fun bindHolder(holder: ViewHolder, position: Int) {
        val account = AccountManager2.getInstance().accounts[position]
        val defaultIcon = BitmapFactory.decodeResource(context.resources, R.drawable.default_member_icon)

        // A recycled row may still show another account's picture, so the default goes in first
        // while this account lacks an icon.
        if (account.icon == null || account.loading) {
            holder.iconView.setImageBitmap(defaultIcon)
        }

        // Runs loadIcon on the IO dispatcher with the row's view and the fallback bitmap.
        CoroutineScope(Dispatchers.IO).launch {
            account.loadIcon(holder.iconView, defaultIcon, account.acName)
        }

        holder.nameView.text = account.acName

        // Both taps report the account captured at this bind.
        holder.iconView.setOnClickListener {
            selectedCallback(account)
        }

        holder.nameView.setOnClickListener {
            selectedCallback(account)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.favorite_member_cell_icon)
        val nameView: TextView = itemView.findViewById(R.id.favorite_member_cell_name)
    }
}
