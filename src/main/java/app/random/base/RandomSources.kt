/*
 * Defines an abstract integer random source whose companion object is itself a source, forwarding
 * every nextInt call to a platform-supplied default instance.
 */
package app.random.base

import app.platform.RandomSourceImpl
import java.io.Serializable

/**
 * 随机数源抽象类
 */
abstract class RandomSources {

    /**
     * 获取下一个随机整数
     */
    abstract fun nextInt(): Int

    /**
     * 默认随机数源，委托给平台提供的实例
     */
    companion object Default : RandomSources(), Serializable {
        private val defaultSource: RandomSources = RandomSourceImpl.instance.defaultRandom()

        override fun nextInt(): Int {
            return defaultSource.nextInt()
        }
    }
}
