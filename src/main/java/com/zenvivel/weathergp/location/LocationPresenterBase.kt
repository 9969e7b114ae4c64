package com.zenvivel.weathergp.location

/**
 * Declares no members, so holders must cast it to a callback type before use.
 */
interface LocationPresenterBase
