package util.image;

/**
 * Enumeration of five acceptable compression factors.
 * ImageQuality.LOWEST (at 0.1) means that the quality of the resized/compacted image
 * will be worse than ImageQuality.BEST (at 1.0) but as a result it will
 * also occupy significantly much less space.
 */
public enum ImageQuality {
  /**
   * JpegEncoder maps these constants, in this order, to quality 10, 25, 50, 75 and 100.
   */
  LOWEST,
  LOW,
  MEDIUM,
  HIGH,
  BEST
}
