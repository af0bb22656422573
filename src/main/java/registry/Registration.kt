package registry

// Kind 23's primary slot; nothing of it is called.
interface Registration
