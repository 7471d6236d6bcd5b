package com.peltetro.learningapp.fragment.mine

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this injector by its class name
class `MyCardFragment$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as MyCardFragment
        // Arguments must be non-null; an absent "type" keeps the default status.
        substitute.type = substitute.arguments!!.getInt("type", substitute.type)
    }
}
