package encoding

import java.io.IOException

/**
 * A value could not be encoded.
 */
class EncodingError(message: String) : IOException(message)
