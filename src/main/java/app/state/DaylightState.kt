package app.state

// Kind 1's third slot; nothing reads it yet.
class DaylightState
