package com.garvaren.domain.resp

import java.io.Serializable

/**
 * One row of the recharge record (recordList of pay/query/user/recharge/record). Nothing in the
 * app reads a field of it yet.
 */
class ChargeRecordItem : Serializable
