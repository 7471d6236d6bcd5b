package com.peltetro.learningapp.fragment.main.learn

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this injector by its class name
class `ReeducationFragment$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as ReeducationFragment
        // Arguments must be non-null; "type" is the module id.
        substitute.type = substitute.arguments!!.getInt("type", substitute.type)
    }
}
