// Stand-in for the cloud-game socket's protobuf messages (com.valvavia.cloud.suileyoo.echo.protos), which can't be had
// here: plain classes with the members common/WebSocketHandler.kt uses, serialized in the protobuf wire format.
// Field numbers and enum numbers are this stand-in's own: type = 1 (enum), content = 2 (bytes).
package com.valvavia.cloud.suileyoo.echo.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

public final class MessageOuterClass {
    private MessageOuterClass() {
    }

    /** One frame of the cloud-game socket: its type and the serialized request or answer it carries. */
    public static final class Message {
        public enum Type {
            PING(0), CONNECT_PARAMS_REQUEST(1), CONNECT_STATUS_REQUEST(2), UNRECOGNIZED(-1);

            private final int value;

            Type(int value) {
                this.value = value;
            }

            public int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }
                return value;
            }

            public static Type forNumber(int value) {
                for (Type t : values()) {
                    if (t != UNRECOGNIZED && t.value == value) {
                        return t;
                    }
                }
                return null;
            }
        }

        private static final Message DEFAULT = new Message(0, ByteString.EMPTY);

        /**
         * There is no equals or hashCode here, so two frames with the same type and content
         * compare unequal, unlike protobuf-generated messages, which compare field by field.
         */
        private final int typeValue;
        private final ByteString content;

        private Message(int typeValue, ByteString content) {
            this.typeValue = typeValue;
            this.content = content;
        }

        public static Message getDefaultInstance() {
            return DEFAULT;
        }

        public int getTypeValue() {
            return typeValue;
        }

        public Type getType() {
            Type t = Type.forNumber(typeValue);
            return t == null ? Type.UNRECOGNIZED : t;
        }

        public ByteString getContent() {
            return content;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getSerializedSize() {
            int size = 0;
            if (typeValue != 0) {
                size += CodedOutputStream.computeEnumSize(1, typeValue);
            }
            if (!content.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(2, content);
            }
            return size;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (typeValue != 0) {
                out.writeEnum(1, typeValue);
            }
            if (!content.isEmpty()) {
                out.writeBytes(2, content);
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

        public static Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            int type = 0;
            ByteString content = ByteString.EMPTY;
            try {
                while (true) {
                    int tag = in.readTag();
                    if (tag == 0) {
                        break;
                    } else if (tag == 8) {
                        type = in.readEnum();
                    } else if (tag == 18) {
                        content = in.readBytes();
                    } else if (!in.skipField(tag)) {
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new Message(type, content);
        }

        public static final class Builder {
            private int typeValue;
            private ByteString content = ByteString.EMPTY;

            private Builder() {
            }

            /**
             * Only the enum setter exists here, while protobuf-generated proto3 builders also have
             * setTypeValue, which takes a raw number, including one this enum lacks.
             */
            public Builder setType(Type type) {
                typeValue = type.getNumber();
                return this;
            }

            public Builder setContent(ByteString content) {
                if (content == null) {
                    throw new NullPointerException();
                }
                this.content = content;
                return this;
            }

            public Message build() {
                return new Message(typeValue, content);
            }
        }
    }
}
