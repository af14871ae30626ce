package scanning

/**
 * What a scanning adapter (kind 9) is given; it only stores it.
 */
interface ScanProcessor
