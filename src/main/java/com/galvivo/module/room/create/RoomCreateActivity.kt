/*
 * Lets a signed-in user pick a drama, name the room, add a description and optionally set a
 * password, then closes itself and opens the loading screen with those values. A drama comes
 * either from the launching intent's "data" extra or from the search screen's result, and both
 * paths go through bindDrama, which fills the cover, episode label and room-name preview and
 * records the selection. Text watchers keep the title preview and the description counter in step
 * with typing. submitRoom is reached from the create button or the password field's next action,
 * and it checks login, selection, title and password before leaving.
 */
package com.galvivo.module.room.create

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.base.BaseActivity
import com.galvivo.engineer.AppLog
import com.galvivo.module.room.loading.RoomLoadingActivity
import com.galvivo.module.search.ActivitySearch
import com.galvivo.request.net.data.DramaBean
import com.galvivo.user.UserProvider
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastUtil
import com.muyue.tool.R
import room.InputValidator
import app.core.ImageHelper
import app.core.MessageHandler
import app.core.applyBackground
import app.core.createPillMainButtonDrawable
import app.core.LoginNavigator
import app.core.AppContext
import layout.ActivityLauncher
import skin.SkinManager
import org.greenrobot.eventbus.EventBus

// 创建房间页：选择剧集，填写房间标题、描述与密码，完成后跳转到加载页。
class RoomCreateActivity : BaseActivity(), View.OnClickListener, MessageHandler.ChatListener {

    // 标题输入框
    private lateinit var titleInput: EditText
    // 描述输入框
    private lateinit var descInput: EditText
    // 密码输入框
    private lateinit var pwdInput: EditText
    // 选中剧封面
    private lateinit var coverImageView: ImageView
    // 描述字数统计
    private lateinit var countView: TextView
    // 房间名预览
    private lateinit var titleView: TextView
    // 剧集文案
    private lateinit var episodeView: TextView
    // 创建房间区域
    private var createRoomLayout: LinearLayout? = null
    // 下载进度文案
    private var progressView: TextView? = null
    private var backImage: ImageView? = null

    /**
     * Set only by bindDrama; submitRoom stops with a toast while it is null.
     */
    private var selectedDrama: DramaBean? = null

    private var createButton: TextView? = null

    /**
     * Message code that handleMessage reacts to by rewriting the progress text with downloadCount.
     */
    private val msgProgress = 1000
    private val msgDownloadDone = 1001
    private val handler = MessageHandler(this)
    private var downloadCount = 0

    /**
     * Lookup table from view id to view, filled lazily by findCachedView; only views that were
     * found are stored, so a missing id is searched again on each call.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_create_room
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_select).setOnClickListener(this)
        createButton = findViewById(R.id.tv_create_room)
        createButton?.setOnClickListener(this)
        findViewById<View>(R.id.iv_delete).setOnClickListener(this)
        findViewById<View>(R.id.iv_show).setOnClickListener(this)
        findViewById<View>(R.id.iv_hide).setOnClickListener(this)
        coverImageView = findViewById(R.id.iv_cover)
        createRoomLayout = findViewById(R.id.create_room_layout)
        backImage = findViewById(R.id.image_back)
        titleView = findViewById(R.id.tv_name)
        episodeView = findViewById(R.id.tv_episode)
        titleInput = findViewById(R.id.et_title)
        descInput = findViewById(R.id.et_content)
        pwdInput = findViewById(R.id.et_pwd)
        countView = findViewById<TextView>(com.meishu.sdk.R.id.tv_count)

        pwdInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        // Plain text class with no password variation, so the field starts unmasked until iv_hide
        // sets the password transformation.
        pwdInput.inputType = EditorInfo.TYPE_CLASS_TEXT
        // The keyboard's next action on the password field submits the form, the same as tapping
        // the create button.
        pwdInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                submitRoom()
                true
            } else false
        }

        // Runs after every input view is bound, because bindDrama writes to the title, cover and
        // episode views; the watchers are not attached yet, so bindDrama sets the preview itself.
        initFromIntent(intent)

        // Caps the title at MAX_NAME_LENGTH (20) characters, both for typing and for later setText
        // calls.
        titleInput.filters = arrayOf(InputFilter.LengthFilter(MAX_NAME_LENGTH))
        titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Shows the preview only while the title is non-empty, e.g. typing "abc" gives
            // 房间名：abc, and clearing it hides the line.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(titleInput.text.toString())) {
                    titleView.setVisibility(View.VISIBLE)
                    titleView.setText("房间名：" + titleInput.getText())
                } else {
                    titleView.setVisibility(View.GONE)
                }
            }
        })
        descInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows current length over the limit, e.g. 45 characters gives 45/300.
                countView.setText(descInput.getText().toString().length.toString() + "/" + MAX_DESC_LENGTH)
            }
        })

        // Lays content out behind the status and navigation bars and paints the navigation bar
        // white; skipped below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.navigationBarColor = Color.WHITE
        }
    }

    /**
     * Recolors the back arrow with the skin's title text color and rebuilds the create button and
     * page background from skin resources.
     */
    override fun applySkin() {
        super.applySkin()
        // SRC_IN keeps the icon's shape and replaces its colors with the tint.
        backImage?.getDrawable()
                ?.setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);

        createButton?.setBackground(createPillMainButtonDrawable())

        createRoomLayout?.let {
            applyBackground(it,
                    R.id.skin_default_page_bg_gradient_switch,
                    R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction,
                    R.color.skin_default_page_bg_gradient_start,
                    R.color.skin_default_page_bg_gradient_end)
        }
    }

    override fun handleMessage(msg: Message?) {
        // Only msgProgress is handled; other message codes are ignored.
        if (msg?.what == msgProgress) {
            progressView?.setText(resources.getString(R.string._task_on_download, downloadCount))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_create_room -> submitRoom()
            R.id.tv_select -> openSearch()
            // Clearing the title fires the title watcher, which hides the room-name preview.
            R.id.iv_delete -> titleInput.setText("")
            // Show reveals the password as plain text; hide masks it again.
            R.id.iv_show -> pwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            R.id.iv_hide -> pwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Checks run in order and stop at the first failure: login, then drama selection, then a
     * non-empty title, then the password length when a password is given. An empty password
     * passes, and a password that fails the length check returns here without a toast.
     */
    private fun submitRoom() {
        val userResp = UserProvider.getInstance().getUserInfo()
        if (!UserProvider.getInstance().isLogin()) {
            LoginNavigator.startLogin(this, AppContext.getString(R.string.login))
            return
        }
        val drama = selectedDrama
        if (drama == null) {
            ToastUtil.show("请选择视频")
            return
        }
        if (TextUtils.isEmpty(titleInput.text.toString())) {
            ToastUtil.show("请填写房间标题")
            return
        }
        if (!TextUtils.isEmpty(pwdInput.text.toString())) {
            if (!InputValidator.getInstance().isValidPasswordLength(pwdInput.text.toString())) {
                return
            }
        }

        // Finishes before starting the loading screen, so going back from there does not return to
        // this form.
        finish()
        RoomLoadingActivity.start(
                this,
                titleInput.text.toString(),
                descInput.text.toString(),
                drama.id!!.toLong(),
                drama.coverImage?.thumbnailPath,
                userResp.getUser().getUserId(),
                pwdInput.text.toString()
        )
    }

    /**
     * Fills the cover, episode label and preview from a drama and records it as the selection. A
     * title the user already typed is kept; only a blank or whitespace-only title is replaced by
     * the drama name. The episode label uses the first video's episode number, or 1 when the list
     * is null or empty, e.g. name X with first episode 3 gives 【X】 第3集.
     */
    private fun bindDrama(drama: DramaBean) {
        ImageHelper.loadCover(coverImageView, drama.coverImage?.thumbnailPath)
        if (titleInput.text.trim().isEmpty()) {
            titleInput.setText(drama.name)
        }
        AppLog.d("doInitData", "----$drama")
        episodeView.text = if (drama.videos != null && drama.videos.size > 0) {
            val episode = drama.videos[0]
            "【" + drama.name + "】" + " 第" + episode.episode + "集"
        } else {
            "【" + drama.name + "】" + " 第 1 集"
        }
        // Set directly and forced visible, because the watcher does not fire when the title was
        // left unchanged, nor before it is attached.
        titleView.text = "房间名：" + titleInput.text.trim()
        titleView.visibility = View.VISIBLE
        selectedDrama = drama
    }

    private fun openSearch() {
        val intent = Intent(this, ActivitySearch::class.java)
        intent.putExtra("from", "from")
        // The result is used only when it carries a Serializable "data" extra; the result code is
        // not checked, and the cast expects a DramaBean.
        startForResult(intent) { _, _, data ->
            if (data != null && data.extras?.getSerializable("data") != null) {
                bindDrama(data.extras?.getSerializable("data") as DramaBean)
            }
        }
    }

    /**
     * Returns the cached view for an id, or looks it up once and caches it when found.
     */
    fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val view = findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    /**
     * Without a DramaBean in the "data" extra, the empty hint is shown and no drama is selected.
     */
    private fun initFromIntent(intent: Intent?) {
        val data = intent?.getSerializableExtra("data")
        if (data is DramaBean) {
            bindDrama(data)
        } else {
            (findCachedView(com.galvivo.bird.R.id.tv_empty_hint) as TextDrawableView?)?.visibility = View.VISIBLE
        }
    }

    companion object {
        fun launch(context: Context) {
            // Starts this screen through ActivityLauncher with a bare intent, so no drama is
            // preselected.
            ActivityLauncher.start(context, Intent(context, RoomCreateActivity::class.java))
        }

        /**
         * Limits for the title filter and the description counter.
         */
        private const val MAX_NAME_LENGTH = 20
        private const val MAX_DESC_LENGTH = 300
    }
}
