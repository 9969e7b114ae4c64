/*
 * Binds the base presenter to CityManageView and declares no operations of its own.
 */
package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

abstract class CityManagePresenter : BasePresenter<CityManageView>() {

}
