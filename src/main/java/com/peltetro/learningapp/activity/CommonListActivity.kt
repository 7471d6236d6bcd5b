/*
 * Shows a pageable pick list of hospitals, departments, job positions or one region level, chosen
 * by type. Fields injected from route extras decide what getData loads through VerifyViewModel
 * into the CommonAdapter, and how deep the user drills (deep). Tapping a region or hospital row
 * writes it into selectedLocation. It then either opens this same route one level lower, passing
 * location, tag and the row's extra along, or posts the location as a sticky BusUtils event under
 * backTag and finishes. Department and position rows are posted as plain events instead.
 * onNewIntent reloads title, tag, type, extraData and location from a new intent and refreshes.
 */
package com.peltetro.learningapp.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.CommonAdapter
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.CompanyLocation
import com.peltetro.learningapp.databinding.ActivitySwiperefreshBinding
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import splitties.resources.drawable

/**
 * Every drill-down step navigates to this same path, so each level is shown by this activity,
 * either as a new instance or through onNewIntent.
 */
@Route(path = "/app/activity/common")
class CommonListActivity : BaseActivity<ActivitySwiperefreshBinding>() {
    private lateinit var bar: DefaultNavigationBar

    /**
     * When true, the hospital and region loaders tell the adapter which stored id to mark as
     * selected.
     */
    @JvmField
    @Autowired(name = "flag")
    var flag: Boolean = false

    @JvmField
    @Autowired
    var title: String = "" //标题

    @JvmField
    @Autowired(name = "tag")
    var backTag: String = "" //回传的Tag

    /**
     * One of the companion TYPE_ constants; it picks both the loader in getData and the branch in
     * the row click handler.
     */
    @JvmField
    @Autowired
    var type: Int = 1 //1医院 2科室 3职位

    /**
     * Level at which a tap ends the selection: 1 province, 2 city, 3 district, 4 hospital. For
     * example, deep 2 makes a province tap open the city list and a city tap post the result.
     */
    @JvmField
    @Autowired
    var deep: Int = 3 //选到第几级后返回

    /**
     * Request parameter for the hospital, department and region loaders; at lower region levels it
     * is the tapped parent row's extra, which is that row's id.
     */
    @JvmField
    @Autowired
    var extraData: String = ""  //请求列表用的参数

    /**
     * Nullable because injection can assign null; carries the choices made so far from level to
     * level through the "location" extra.
     */
    @JvmField
    @Autowired(name = "location")
    var selectedLocation: CompanyLocation? = CompanyLocation()

    private var pageIndex = 0
    /**
     * One adapter instance is bound in initView and refilled by every loader.
     */
    private val adapter: CommonAdapter by lazy {
        CommonAdapter()
    }

    private val hospitalVM: VerifyViewModel by viewModels()

    override fun getContentView(): View {
        binding = ActivitySwiperefreshBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Runs before the click handler can write into selectedLocation; without this, the ?. writes
     * would be skipped on a null location.
     */
    override fun initArguments() {
        super.initArguments()
        if (selectedLocation == null) {
            selectedLocation = CompanyLocation()
        }
    }

    override fun initTitle() {
        super.initTitle()
        // Kept in a field so onNewIntent can change the middle text later.
        bar = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .create()
    }

    override fun initView() {
        super.initView()
        binding.swipeRefreshLayout.apply {
            // Pull to refresh reloads the list as a fresh first page.
            setOnRefreshListener { getData(true) }
            setColorSchemeResources(R.color.colorAccent)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CommonListActivity)
            val decoration = DividerItemDecoration(
                this@CommonListActivity, RecyclerView.VERTICAL
            )
            decoration.setDrawable(this@CommonListActivity.drawable(R.drawable.divider)!!)
            addItemDecoration(decoration)
            adapter = this@CommonListActivity.adapter
        }
        // Every successful loader calls loadMoreEnd, so the footer reports the end after each
        // load; a failed load calls loadMoreFail.
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener { getData(false) }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            when (type) {
                TYPE_HOSPITAL -> {
                    // A hospital tap finishes only when deep is 4; at any other depth the tap does
                    // nothing.
                    if (deep == 4) {
                        selectedLocation?.hospitalId = bean.key!!
                        selectedLocation?.hospital = bean.value!!
                        BusUtils.postSticky(backTag, selectedLocation)
                        finish()
                    }
                }
                TYPE_PROVINCE -> {
                    KLog.d("++", "点击了省")
                    selectedLocation?.provinceId = bean.key!!
                    selectedLocation?.province = bean.value!!
                    // A blank key, as on the header row each region refresh inserts, also ends the
                    // selection at this level.
                    if (deep == 1 || bean.key.isNullOrBlank()) {
                        selectedLocation?.reset(4)
                        BusUtils.postSticky(backTag, selectedLocation)
                        finish()
                    } else {
                        // The tag is forwarded unchanged, so the final sticky post at a lower
                        // level still reaches the listener of the first screen.
                        ARouter.getInstance()
                            .build("/app/activity/common")
                            .withString("title", bean.value)
                            .withInt("type", TYPE_CITY)
                            .withString("extraData", bean.extra)
                            .withObject("location", selectedLocation)
                            .withString("tag", backTag)
                            .navigation()
                    }
                }
                TYPE_CITY -> {
                    KLog.d("++", "点击了市")
                    selectedLocation?.cityId = bean.key!!
                    selectedLocation?.city = bean.value!!
                    if (deep == 2 || bean.key.isNullOrBlank()) {
                        selectedLocation?.reset(3)
                        BusUtils.postSticky(backTag, selectedLocation)
                        finish()
                    } else {
                        ARouter.getInstance()
                            .build("/app/activity/common")
                            .withString("title", "$title${bean.value}")
                            .withInt("type", TYPE_DISTRICTS)
                            .withString("extraData", bean.extra)
                            .withObject("location", selectedLocation)
                            .withString("tag", backTag)
                            .navigation()
                    }
                }
                TYPE_DISTRICTS -> {
                    selectedLocation?.distinctId = bean.key!!
                    selectedLocation?.distinct = bean.value!!
                    if (deep == 3 || bean.key.isNullOrBlank()) {
                        selectedLocation?.reset(2)
                        BusUtils.postSticky(backTag, selectedLocation)
                        finish()
                    } else {
                        ARouter.getInstance()
                            .build("/app/activity/common")
                            .withString("title", "$title${bean.value}")
                            .withInt("type", TYPE_HOSPITAL)
                            .withString("extraData", bean.extra)
                            .withObject("location", selectedLocation)
                            .withString("tag", backTag)
                            .navigation()
                    }
                }
                else -> {
                    // Department and position rows are posted as the bean itself, not sticky, and
                    // without touching selectedLocation.
                    BusUtils.post(backTag, bean)
                    finish()
                }
            }
        }
        // First load, made after the listeners are in place.
        getData(true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Unlike injection, missing extras here become "" and type falls back to TYPE_PROVINCE;
        // flag and deep are not re-read, so their earlier values carry over.
        title = getIntent().getStringExtra("title") ?: ""
        backTag = getIntent().getStringExtra("tag") ?: ""
        type = getIntent().getIntExtra("type", TYPE_PROVINCE)
        extraData = getIntent().getStringExtra("extraData") ?: ""
        // Parsed with Gson rather than the SerializationService, and the result can be null.
        selectedLocation = GsonUtils.fromJson(
            getIntent().getStringExtra("location"), CompanyLocation::class.java
        )
        bar.setText(R.id.middle_text, title)
        getData(true)
    }

    /**
     * A type matched by no branch loads nothing and leaves the list empty.
     */
    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        when (type) {
            TYPE_HOSPITAL -> getHospital(refresh)
            TYPE_DEPARTMENT, TYPE_DEPARTMENT_SUB -> getDepartment(refresh)
            TYPE_JOB_POSITION -> getJobPosition(refresh)
            TYPE_PROVINCE, TYPE_CITY, TYPE_DISTRICTS -> getRegionList(refresh)
        }
    }

    private fun getHospital(refresh: Boolean) {
        LoadUtils.show(this)
        // Each call observes the LiveData that getHospitalList returns, bound to this activity's
        // lifecycle; code 1 is treated as success.
        hospitalVM.getHospitalList(extraData).observe(this) {
            LoadUtils.hidden()
            if (it.code == 1) {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                val list = it.result?.map { item ->
                    return@map CommonBean(item.hoId, item.hoName)
                }
                if (flag) {
                    // The stored hospitalId, or "" when the location is null.
                    adapter.selectDataId = selectedLocation?.hospitalId ?: ""
                }
                if (!list.isNullOrEmpty()) {
                    if (refresh) {
                        val mutableList = list.toMutableList()
                        // The header row has an empty key and is added only on refresh, so
                        // load-more pages do not repeat it.
                        mutableList.add(0, CommonBean("", "全部", ""))
                        adapter.setList(mutableList)
                    } else {
                        // A null or empty result changes nothing, so a refresh that returns no
                        // rows keeps the old rows on screen.
                        adapter.addData(list)
                    }
                }
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                // On failure the spinner stops too, and load-more stays enabled so the user can
                // retry.
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.apply {
                    isEnableLoadMore = true
                    loadMoreFail()
                }
            }
        }
    }

    private fun getDepartment(refresh: Boolean) {
        LoadUtils.show(this)
        // Same flow as getHospital, but with no header row and no preselected id.
        hospitalVM.getDepartmentList(extraData).observe(this) {
            LoadUtils.hidden()
            if (it.code == 1) {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                val list = it.result?.map { item ->
                    return@map CommonBean(item.deId, item.deName)
                }
                if (!list.isNullOrEmpty()) {
                    if (refresh) {
                        adapter.setList(list)
                    } else {
                        adapter.addData(list)
                    }
                }
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.apply {
                    isEnableLoadMore = true
                    loadMoreFail()
                }
            }
        }
    }

    private fun getJobPosition(refresh: Boolean) {
        LoadUtils.show(this)
        hospitalVM.getJobPosition().observe(this) {
            LoadUtils.hidden()
            if (it.code == 1) {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                val list = it.result?.map { item ->
                    return@map CommonBean(item.poId.toString(), item.poName)
                }
                if (!list.isNullOrEmpty()) {
                    if (refresh) {
                        adapter.setList(list)
                    } else {
                        adapter.addData(list)
                    }
                }
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.apply {
                    isEnableLoadMore = true
                    loadMoreFail()
                }
            }
        }
    }

    private fun getRegionList(refresh: Boolean) {
        LoadUtils.show(this)
        hospitalVM.getRegionList(extraData).observe(this) {
            LoadUtils.hidden()
            if (it.code == 1) {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                val list = it.result?.map { item ->
                    return@map CommonBean(item.hoId, item.hoName, item.hoId)
                }
                if (flag) {
                    // Marks the id stored for the level now shown.
                    adapter.selectDataId = when (type) {
                        TYPE_PROVINCE -> selectedLocation?.provinceId
                        TYPE_CITY -> selectedLocation?.cityId
                        TYPE_DISTRICTS -> selectedLocation?.distinctId
                        else -> "-1"
                    }
                }
                if (!list.isNullOrEmpty()) {
                    if (refresh) {
                        val mutableList = list.toMutableList()
                        mutableList.add(0, CommonBean("", "全部", ""))
                        adapter.setList(mutableList)
                    } else {
                        adapter.addData(list)
                    }
                }
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.apply {
                    isEnableLoadMore = true
                    loadMoreFail()
                }
            }
        }
    }

    /**
     * Values used for type and passed between levels; TYPE_DEPARTMENT_SUB shares the department
     * loader.
     */
    companion object {
        const val TYPE_HOSPITAL = 1  //医院
        const val TYPE_DEPARTMENT = 2 //科室
        const val TYPE_JOB_POSITION = 3 //职务
        const val TYPE_PROVINCE = 4  //省
        const val TYPE_CITY = 5  //市
        const val TYPE_DISTRICTS = 6  //区
        const val TYPE_DEPARTMENT_SUB = 7
    }


}
