/*
 * A search screen keeps recent search terms in LiveData, restores them from SPUtils as Gson JSON
 * during setup and writes them back in onStop. A search can start from the search button, the
 * keyboard search action, or a tap on a history or hot-term chip. Each of these runs clickSearch,
 * which moves the term to the front of history, requests results and shows them in a RecyclerView
 * through SearchAdapter. The history observer rebuilds its flow layout on every change, while
 * initData fills a second flow layout with hot terms from the server.
 */
package com.ant.module.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.IpadBaseActivity
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.BannerHelper
import com.ant.module.home.adapter.SearchAdapter
import com.ant.module.home.bean.BannerBean
import com.ant.module.shop.dialog.AutoFlowLayout
import com.ant.module.shop.dialog.ItemChekTexView
import com.ant.utils.bindActivity
import com.ant.utils.dp
import com.ant.utils.hideKeyboard
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleInvisible
import com.ant.views.getInputText
import com.ant.views.setItemDataClickListener
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchActivity : IpadBaseActivity() {

    /**
     * addSearchMessage changes this list in place and then assigns it back, so observers are
     * notified.
     */
    val history = MutableLiveData<MutableList<String>>(mutableListOf())
    /**
     * SPUtils key under which history is stored as a JSON array; clearing stores an empty string
     * instead of removing the key.
     */
    val key = "list_search"

    val mAdapter = SearchAdapter()



    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.toolBar).bindActivity(this, "搜索")

        // Assigning a fresh empty list makes the observer hide the history section, and the empty
        // string is saved at once rather than waiting for onStop.
        findViewById<ImageView>(R.id.tv_delete_history).setClickListener {
            history.value = mutableListOf()
            SPUtils.getInstance().put(key, "")
        }

        // Each new history value rebuilds the chips; a null or empty list hides the section, and
        // addChildView leaves the layout empty.
        history.observeCatch(this) {
            findViewById<ConstraintLayout>(R.id.layout_history).visibility =
                if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            val flHistory = findViewById<AutoFlowLayout>(R.id.flow_history)
            val etInput = findViewById<EditText>(R.id.et_input)
            flHistory.addChildView(etInput, it) { msg ->
                clickSearch(msg)
            }
        }

        // A blank stored string means nothing was saved, and an empty parsed list keeps the
        // initial empty value.
        val json = SPUtils.getInstance().getString(key, "")
        if (!json.isNullOrBlank()) {
            val type = object : TypeToken<MutableList<String>>() {}.type
            val list = Gson().fromJson<MutableList<String>>(json, type)
            if (!list.isNullOrEmpty()) {
                history.value = list
            }
        }

        findViewById<TextView>(R.id.tv_search).setClickListener {
            val msg = findViewById<EditText>(R.id.et_input).getInputText()
            if (msg.isBlank()) return@setClickListener
            clickSearch(msg)
        }

        findViewById<ImageView>(R.id.icon_delete).setClickListener {
            if (it.visibility == View.VISIBLE) {
                findViewById<EditText>(R.id.et_input).setText("")
            }
        }

        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank input clears the adapter and hides the results list; typing non-blank text
                // only updates the delete icon and never starts a search.
                if (s.isNullOrBlank()) {
                    mAdapter.setNewInstance(null)
                    findViewById<RecyclerView>(R.id.rv_search).visibility = View.GONE
                    findViewById<ImageView>(R.id.icon_delete).setVisibleInvisible(true)
                } else {
                    findViewById<ImageView>(R.id.icon_delete).setVisibleInvisible(false)
                }
            }

        })

        // Only KEYCODE_SEARCH is consumed, to hide the keyboard; every other key returns false so
        // the EditText handles it as usual.
        findViewById<EditText>(R.id.et_input).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                var isDeal = false
                when (keyCode) {
                    KeyEvent.KEYCODE_SEARCH -> {
                        //关闭键盘
                        hideKeyboard(this@SearchActivity)
                        isDeal = true
                    }
                }
                return isDeal
            }

        })
        findViewById<EditText>(R.id.et_input).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var isDeal = false
                // The IME search action searches only for non-blank input; blank input returns
                // false, so the action is left unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val msg = findViewById<EditText>(R.id.et_input).getInputText()
                    if (msg.isNotBlank()) {
                        isDeal = true
                        clickSearch(msg)
                    }
                }
                return isDeal
            }

        })

    }



    override fun onStop() {
        super.onStop()
        // History is saved on every stop; an empty history is stored as an empty string, which the
        // restore step in initComponents skips.
        if (history.value.isNullOrEmpty()) {
            SPUtils.getInstance().put(key, "")
        } else {
            val json = Gson().toJson(history.value)
            SPUtils.getInstance().put(key, json)
        }
    }

    private fun addSearchMessage(msg: String) {
        if (msg.isBlank()) {
            return
        }

        // Example: with history ["a","b","c"], searching "b" removes it and inserts it at index 0,
        // giving ["b","a","c"], so a term never appears twice.
        val list = history.value ?: arrayListOf()
        if (list.contains(msg)) {
            list.remove(msg)
        }
        list.add(0, msg)
        history.value = list
    }


    fun clickSearch(searName: String) {

        addSearchMessage(searName)
        hideKeyboard(this)
        showLoadingDialog("搜索中...")
        // The lambda passed to data and the let block both dismiss the loading dialog; results are
        // shown only when data returns a non-null value.
        launchCatch() {
            HttpManager.getDefaultService().clickSearch(searName).data {
                dismissLoadingDialog()
            }?.let {
                dismissLoadingDialog()
                findViewById<RecyclerView>(R.id.rv_search).visibility = View.VISIBLE
                mAdapter.setNewInstance(it)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        findViewById<RecyclerView>(R.id.rv_search).let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mAdapter
        }
        // Each clicked item is cast to BannerBean and passed to BannerHelper together with the
        // hosting activity.
        mAdapter.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity as AppCompatActivity, (it as BannerBean))
        }
    }

    override fun initData() {

        launchCatch() {
            // Hot terms are requested in initData; a null result leaves the hot-term layout empty.
            HttpManager.getDefaultService().getSearchHot().data()?.let {
                findViewById<AutoFlowLayout>(R.id.flow_layout).let { flowLayout->
                    val etInput = findViewById<EditText>(R.id.et_input)
                    flowLayout.addChildView(etInput, it.search_hot) {msg->
                        clickSearch(msg)
                    }
                }
            }
        }
    }


    override fun getMainContentViewId(): Int {
        return R.layout.activity_search
    }
}

/**
 * Removes all children first, so repeated calls replace the chips instead of appending; null or
 * empty input leaves the layout empty. Each call also replaces the item click listener.
 */
fun AutoFlowLayout.addChildView(et_input: EditText, list: List<String>?, onCLick: (String) -> Unit) {
    removeAllViews()
    if (list.isNullOrEmpty()) return
    val viewList: MutableList<View> = ArrayList()
    list.forEach {
        val etView = ItemChekTexView(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        etView.setPadding(10.dp, 8.dp, 10.dp, 8.dp)
        etView.setTextSize(12f)
        lp.setMarginEnd(14.dp)
        lp.topMargin = 10.dp
        etView.minWidth=45.dp
        etView.layoutParams = lp
        etView.isClickable = true
        etView.text = it
        etView.background = etView.context.getDrawable(R.drawable.bg_round_white_6)
        viewList.add(etView)
    }
    setAllViews(viewList)
    this.setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
        override fun onItemClick(position: Int, view: View?) {
            // Only TextView children react. The chip text is copied into the input and the cursor
            // is moved to its end before the callback, so the field shows the term being searched.
            if (view is TextView) {
                et_input.setText(view.text)
                et_input.setSelection(view.text.length)
                onCLick(view.text.toString())
            }
        }
    })
}
