package keys

// DEFAULT: the key under which a factory finds the key it creates for.
enum class NameKey { DEFAULT }
