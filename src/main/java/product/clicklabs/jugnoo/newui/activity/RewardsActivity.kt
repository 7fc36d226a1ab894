package product.clicklabs.jugnoo.newui.activity

import product.clicklabs.jugnoo.BaseFragmentActivity

/** The rewards screen; the promo description fragment it hosts checks for it. */
class RewardsActivity : BaseFragmentActivity()
