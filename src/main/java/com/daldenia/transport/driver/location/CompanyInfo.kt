package com.daldenia.transport.driver.location

import kotlinx.serialization.Serializable

/**
 * 入参-鉴权：企业信息。
 */
@Serializable
data class CompanyInfo(
    /**
     * 安全码
     */
    var appSecurity: String,

    /**
     * 企业发送方编码
     */
    var enterpriseSenderCode: String,

    /**
     * 环境
     */
    var environment: String,
)
