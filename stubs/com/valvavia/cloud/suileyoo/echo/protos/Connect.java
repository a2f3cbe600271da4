// Stand-in for the cloud-game socket's protobuf messages (com.valvavia.cloud.suileyoo.echo.protos), which can't be had
// here: plain classes with the members common/WebSocketHandler.kt uses, serialized in the protobuf wire format.
// Field numbers are this stand-in's own: gameId = 1 (int64), replace = 2 (bool), sourceCode = 3 (string).
package com.valvavia.cloud.suileyoo.echo.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

public final class Connect {
    private Connect() {
    }

    /** Asks the cloud to connect a game: which game, whether to replace a running one, and the app channel. */
    public static final class ConnectParamsRequest {
        private static final ConnectParamsRequest DEFAULT = new ConnectParamsRequest(0L, false, "");

        /**
         * There is no equals or hashCode here, so two requests with the same fields compare
         * unequal, unlike protobuf-generated messages, which compare field by field.
         */
        private final long gameId;
        private final boolean replace;
        private final String sourceCode;

        private ConnectParamsRequest(long gameId, boolean replace, String sourceCode) {
            this.gameId = gameId;
            this.replace = replace;
            this.sourceCode = sourceCode;
        }

        public static ConnectParamsRequest getDefaultInstance() {
            return DEFAULT;
        }

        public long getGameId() {
            return gameId;
        }

        public boolean getReplace() {
            return replace;
        }

        public String getSourceCode() {
            return sourceCode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getSerializedSize() {
            int size = 0;
            if (gameId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, gameId);
            }
            if (replace) {
                size += CodedOutputStream.computeBoolSize(2, true);
            }
            if (!sourceCode.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, sourceCode);
            }
            return size;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (gameId != 0L) {
                out.writeInt64(1, gameId);
            }
            if (replace) {
                out.writeBool(2, true);
            }
            if (!sourceCode.isEmpty()) {
                out.writeString(3, sourceCode);
            }
        }

        public byte[] toByteArray() {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream out = CodedOutputStream.newInstance(result);
            try {
                writeTo(out);
                out.checkNoSpaceLeft();
            } catch (IOException e) {
                throw new RuntimeException("Serializing to a byte array threw an IOException", e);
            }
            return result;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static ConnectParamsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            long gameId = 0L;
            boolean replace = false;
            String sourceCode = "";
            try {
                while (true) {
                    int tag = in.readTag();
                    if (tag == 0) {
                        break;
                    } else if (tag == 8) {
                        gameId = in.readInt64();
                    } else if (tag == 16) {
                        replace = in.readBool();
                    } else if (tag == 26) {
                        sourceCode = in.readStringRequireUtf8();
                    } else if (!in.skipField(tag)) {
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new ConnectParamsRequest(gameId, replace, sourceCode);
        }

        public static final class Builder {
            private long gameId;
            private boolean replace;
            private String sourceCode = "";

            private Builder() {
            }

            public Builder setGameId(long gameId) {
                this.gameId = gameId;
                return this;
            }

            public Builder setReplace(boolean replace) {
                this.replace = replace;
                return this;
            }

            public Builder setSourceCode(String sourceCode) {
                if (sourceCode == null) {
                    throw new NullPointerException();
                }
                this.sourceCode = sourceCode;
                return this;
            }

            public ConnectParamsRequest build() {
                return new ConnectParamsRequest(gameId, replace, sourceCode);
            }
        }
    }

    /** Asks the cloud for the connection status; it has no fields. */
    public static final class ConnectStatusRequest {
        /**
         * This stub has no parseFrom, newBuilder or parser for this message, all of which protobuf
         * generates for every message type.
         */
        private static final ConnectStatusRequest DEFAULT = new ConnectStatusRequest();

        private ConnectStatusRequest() {
        }

        public static ConnectStatusRequest getDefaultInstance() {
            return DEFAULT;
        }

        public int getSerializedSize() {
            return 0;
        }

        public byte[] toByteArray() {
            return new byte[0];
        }

        public ByteString toByteString() {
            return ByteString.EMPTY;
        }
    }
}
