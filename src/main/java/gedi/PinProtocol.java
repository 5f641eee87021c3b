package gedi;

/** Codes of the PIN-entry protocol between this library and the terminal. */
enum PinProtocol {
    // callback type
    CALLBACK_PIN(1),
    // command, in cmdData[0]
    PIN_CMD_PREPARE(1),
    PIN_CMD_UPDATE(2),
    PIN_CMD_QUIT(3),
    // quit result, in cmdData[1]
    PIN_QUIT_SUCCESS(0),
    PIN_QUIT_CANCEL(1),
    PIN_QUIT_BYPASS(2),
    PIN_QUIT_ERROR(3),
    PIN_QUIT_TIMEOUT(4),
    PIN_QUIT_ERRORPAN(5),
    // upload kind after a successful quit, in cmdData[2]
    PIN_QUIT_NOUPLOAD(0),
    PIN_QUIT_PANUPLOAD(1),
    PIN_QUIT_PINBLOCKUPLOAD(2);

    private final int code;

    PinProtocol(int code) {
        this.code = code;
    }

    int getCode() {
        return this.code;
    }
}
