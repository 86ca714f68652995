/*
 * Hands each calling thread its own ThreadLocalRandom, so threads don't share one generator.
 */
package app.random.impl

import app.random.base.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * ThreadLocal随机数提供者
 *
 * 使用线程本地的Random实例，避免多线程竞争
 */
class ThreadLocalRandomProvider : RandomProvider() {
    
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
