package pool

/**
 * A pool of reusable objects backed by a fixed-size array. Instances released while the array is
 * full are dropped, so the pool never holds more than its capacity.
 */
class ObjectPool {

  private val mode: Int
  var size: Int = 0
  private val items: Array<Any?>

  /**
   * Creates an [ObjectPool] holding at most 256 items.
   */
  constructor() {
    this.mode = 1
    this.items = arrayOfNulls<Any>(256)
  }

  /**
   * Creates a limited [ObjectPool] with, at most, "maxInstances" items.
   *
   * @param maxInstances
   * The max limit for the [ObjectPool].
   */
  constructor(maxInstances: Int) {
    this.mode = 0
    // Zero or negative limits throw IllegalArgumentException here.
    require(maxInstances > 0) {"The max pool size must be > 0"}
    this.items = arrayOfNulls<Any>(maxInstances)
  }

  fun acquire(): Any? {
    return when (mode) {
      // Hands out the most recently released item and clears its slot so the pool keeps no
      // reference to it; an empty pool returns null.
      0 -> if (size > 0) items[--size].also {
        items[size] = null
      }else null
      else -> if (size > 0) items[--size].also {
        items[size] = null
      } else null
    }
  }

  /** Adds the instance to the pool if there is room; otherwise it is dropped. */
  fun release(instance: Any) {
    if (size < items.size) {
      items[size++] = instance
    }
  }

  /**
   * Checks identity (===) against every stored item, so a duplicate throws IllegalStateException.
   * Returns false when the pool is full.
   */
  fun releaseUnique(instance: Any): Boolean {
    var exists = false
    for (i in 0 until size) {
      if (items[i] === instance) {
        exists = true
        break
      }
    }

    check(!exists) {"Already in the pool!"}

    return if (size < items.size) {
      items[size++] = instance
      true
    } else {
      false
    }
  }

}
